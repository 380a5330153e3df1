package SynoLix;

/**
 * A statement run as a source's own SQL.
 */
public class NativeStatement {
	private final SqlStatement statement;

	/** The flags are the caller's; none are read yet. */
	public NativeStatement(SqlStatement statement, int flags) {
		this.statement = statement;
	}

	public String getSql() {
		return statement.getText();
	}
}
