package SynoLix;

/**
 * Writes statement trees as SQL text, identifiers quoted as its dialect quotes them.
 */
public class SqlSerializer {
	private final SqlDialect dialect;
	private final StringBuilder text = new StringBuilder();

	protected SqlSerializer(SqlDialect dialect) {
		this.dialect = dialect;
	}

	public static SqlSerializer forDialect(SqlDialect dialect) {
		return new SqlSerializer(dialect);
	}

	/** Returns a serializer of the default dialect. */
	public static SqlSerializer create() {
		return forDialect(new DefaultSqlDialect());
	}

	/** Returns the text of the tree, written anew. */
	public String serialize(SqlNode node) {
		text.setLength(0);
		node.accept(this);
		return getText();
	}

	public String getText() {
		return text.toString();
	}

	/** Writes ALTER TABLE with one ADD COLUMN, DROP COLUMN or, to widen a column, Teradata's ADD of it with its new type for each column. */
	public void visit(AlterTableStatement statement) {
		text.append("ALTER TABLE ").append(statement.ifExists ? "IF EXISTS " : "").append(statement.table.getQualifiedName(dialect));
		AlterColumnsClause clause = statement.columns;
		for (int i = 0; i < clause.columns.size(); i++) {
			ColumnDef column = clause.columns.get(i);
			text.append(i > 0 ? ", " : " ");
			if (clause.add) {
				text.append("ADD COLUMN ").append(columnDefinition(column));
			} else if (clause.drop) {
				text.append("DROP COLUMN ").append(dialect.quote(column.name));
			} else {
				text.append("ADD ").append(columnDefinition(column));
			}
		}
	}

	/** Writes UPDATE with each column set to its value, and WHERE with the condition if there is one. */
	public void visit(UpdateStatement statement) {
		text.append("UPDATE ").append(statement.table.getQualifiedName(dialect)).append(" SET ");
		for (int i = 0; i < statement.assignments.size(); i++) {
			Assignment assignment = statement.assignments.get(i);
			text.append(i > 0 ? ", " : "").append(dialect.quote(assignment.column)).append(" = ");
			assignment.value.accept(this);
		}
		if (statement.where != null) {
			text.append(" WHERE ");
			statement.where.accept(this);
		}
	}

	/** Writes INSERT INTO with the columns, and VALUES with each column's value. */
	public void visit(InsertStatement statement) {
		text.append("INSERT INTO ").append(statement.table.getQualifiedName(dialect)).append(" (");
		for (int i = 0; i < statement.assignments.size(); i++) {
			text.append(i > 0 ? ", " : "").append(dialect.quote(statement.assignments.get(i).column));
		}
		text.append(") VALUES (");
		for (int i = 0; i < statement.assignments.size(); i++) {
			text.append(i > 0 ? ", " : "");
			statement.assignments.get(i).value.accept(this);
		}
		text.append(")");
	}

	/** Writes the parameter's name. */
	public void visit(ParameterReference parameter) {
		text.append(parameter.name);
	}

	/** Returns the column's quoted name and type, as CREATE TABLE writes it. */
	String columnDefinition(ColumnDef column) {
		return dialect.quote(column.name) + " " + typeOf(column);
	}

	private static String typeOf(ColumnDef column) {
		String size = column.size == null ? "" : "(" + column.size + (column.scale == null ? "" : "," + column.scale) + ")";
		return column.getTypeName() + size;
	}
}
