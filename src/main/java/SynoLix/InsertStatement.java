package SynoLix;

/**
 * An INSERT statement: a row of a table, each column given its value; the table and the assignments are held as an
 * UPDATE without a condition holds them.
 */
public class InsertStatement extends UpdateStatement {
	public InsertStatement() {
		// No condition: an INSERT is held as an UPDATE without WHERE.
		super(null);
	}

	@Override
	public void accept(SqlSerializer serializer) {
		// Overridden so the serializer's INSERT overload is chosen, not UPDATE's.
		serializer.visit(this);
	}
}
