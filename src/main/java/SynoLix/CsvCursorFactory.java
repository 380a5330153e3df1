package SynoLix;

/**
 * Makes the cursors over a CSV access's results; the CSV driver gives each value as text, which they read as it is.
 */
public class CsvCursorFactory implements CursorFactory {
	public CsvCursorFactory(CsvDataAccess access) {
	}

	@Override
	public RowCursor create(ResultCursor cursor, QueryPlan plan, ExecutionOptions options) {
		return new RowCursor(cursor);
	}
}
