package SynoLix;

/**
 * An ALTER TABLE statement: a table's columns added, dropped or given new types.
 */
public class AlterTableStatement implements SqlNode {
	final boolean ifExists;
	final AlterColumnsClause columns;
	TableRef table;

	public AlterTableStatement(boolean ifExists, AlterColumnsClause columns) {
		this.ifExists = ifExists;
		this.columns = columns;
	}

	public void setTable(TableRef table) {
		this.table = table;
	}

	@Override
	public void accept(SqlSerializer serializer) {
		serializer.visit(this);
	}
}
