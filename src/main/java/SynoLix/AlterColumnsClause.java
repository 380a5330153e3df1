package SynoLix;

/**
 * The columns an ALTER TABLE statement adds, drops, or else gives new types.
 */
public class AlterColumnsClause {
	final ColumnList<ColumnDef> columns;
	final boolean add;
	final boolean drop;

	public AlterColumnsClause(ColumnList<ColumnDef> columns, boolean add, boolean drop) {
		this.columns = columns;
		this.add = add;
		this.drop = drop;
	}
}
