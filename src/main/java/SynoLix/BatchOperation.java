package SynoLix;

/**
 * Writes a source's rows to a table as one batch.
 */
public interface BatchOperation {
	/**
	 * The result covers this one batch; any failure to read or write is thrown.
	 */
	BatchResult executeBatch(RowSource rows, TableRef table, ExecutionOptions options) throws Exception;
}
