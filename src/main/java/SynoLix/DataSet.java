package SynoLix;

import java.sql.SQLException;

/**
 * The rows of a native result, read one by one as {@link Row}s; none for a statement that changed rows.
 */
public class DataSet extends RowCursor {
	private final ResultCursor rows;

	DataSet(ResultCursor rows) {
		super(rows);
		this.rows = rows;
	}

	@Override
	public Row next() throws SQLException {
		return rows == null ? null : super.next();
	}

	public void close() throws SQLException {
		if (rows != null) {
			rows.resultSet.close();
		}
	}
}
