package SynoLix;

/**
 * An UPDATE statement: a table's columns set to values, in the rows a condition picks, or in all.
 */
public class UpdateStatement implements SqlNode {
	final SqlNode where;
	TableRef table;
	NodeList<Assignment> assignments = new NodeList<Assignment>();

	/** The condition may be null, for all rows. */
	public UpdateStatement(SqlNode where) {
		this.where = where;
	}

	public void setTable(TableRef table) {
		this.table = table;
	}

	public void setAssignments(NodeList<Assignment> assignments) {
		this.assignments = assignments;
	}

	@Override
	public void accept(SqlSerializer serializer) {
		serializer.visit(this);
	}
}
