package SynoLix;

/**
 * The text of an SQL query, with ? for each parameter.
 */
public class SqlQuery {
	public final String text;

	public SqlQuery(String text) {
		this.text = text;
	}
}
