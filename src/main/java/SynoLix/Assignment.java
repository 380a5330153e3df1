package SynoLix;

/**
 * A column set to a value in an UPDATE statement, or given one in an INSERT statement.
 */
public class Assignment {
	/**
	 * The column's name, kept exactly as the statement gives it.
	 */
	final String column;
	/**
	 * The expression the column is set to or given, as a statement tree node.
	 */
	final SqlNode value;

	public Assignment(String column, SqlNode value) {
		this.column = column;
		this.value = value;
	}
}
