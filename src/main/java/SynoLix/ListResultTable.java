package SynoLix;

import java.util.List;

/**
 * A result table over a list of rows; each value is read from its text into its column's type.
 */
class ListResultTable implements ResultTable {
	private final List<Row> rows;
	private final ColumnMeta[] columns;
	private final ValueReader[] readers;
	private int current = -1;

	ListResultTable(ConnectionContext context, List<Row> rows, ColumnMeta[] columns) {
		this.rows = rows;
		this.columns = columns;
		this.readers = new ValueReader[columns.length];
		for (int i = 0; i < columns.length; i++) {
			readers[i] = ReaderFactory.create(context, columns[i]);
		}
	}

	@Override
	public ColumnMeta[] getColumns() {
		return columns;
	}

	@Override
	public boolean next() {
		if (current < rows.size()) {
			current++;
		}
		return current < rows.size();
	}

	/**
	 * @throws IllegalStateException if there is no current row: before next(), or past the last row
	 */
	@Override
	public Object getValue(int index) throws Exception {
		if (current < 0 || current >= rows.size()) {
			throw new IllegalStateException("There is no current row.");
		}
		String text = rows.get(current).get(columns[index].getName());
		return text == null ? null : readers[index].read(text);
	}
}
