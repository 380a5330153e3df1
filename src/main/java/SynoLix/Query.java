package SynoLix;

/**
 * A query as the driver hands it to a sign-in that is made for it.
 */
public class Query extends SqlQuery {
	public Query(String text) {
		super(text);
	}
}
