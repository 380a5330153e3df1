package SynoLix;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Reads a result's rows one by one as {@link Row}s: each value as text by its column's label.
 */
public class RowCursor {
	private final ResultCursor cursor;

	public RowCursor(ResultCursor cursor) {
		this.cursor = cursor;
	}

	/** Returns the next row, or null past the last. */
	public Row next() throws SQLException {
		return cursor.resultSet.next() ? fill(cursor.resultSet, new Row()) : null;
	}

	/** Puts the result set's current row into the row, and returns it. */
	static <T extends Row> T fill(ResultSet result, T row) throws SQLException {
		ResultSetMetaData meta = result.getMetaData();
		for (int i = 1; i <= meta.getColumnCount(); i++) {
			row.put(meta.getColumnLabel(i), result.getString(i));
		}
		return row;
	}
}
