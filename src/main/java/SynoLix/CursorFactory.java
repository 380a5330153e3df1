package SynoLix;

/**
 * Makes the cursor that reads a result's rows.
 */
public interface CursorFactory {
	RowCursor create(ResultCursor cursor, QueryPlan plan, ExecutionOptions options) throws Exception;
}
