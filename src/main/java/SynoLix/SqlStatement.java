package SynoLix;

/**
 * An SQL statement: its text, or the tree it is written from, and its kind.
 */
public class SqlStatement {
	private final String text;
	private final SqlNode tree;
	public final StatementType type;

	public SqlStatement(String text, SqlNode tree, StatementType type) {
		this.text = text;
		this.tree = tree;
		this.type = type;
	}

	public SqlStatement(SqlNode tree) {
		this(null, tree, StatementType.UNKNOWN);
	}

	public static SqlStatement of(String text) {
		return new SqlStatement(text, null, StatementType.UNKNOWN);
	}

	public SqlNode getTree() {
		return tree;
	}

	/** Returns the text, or the tree written in the default dialect. */
	public String getText() {
		return text != null ? text : SqlSerializer.create().serialize(tree);
	}
}
