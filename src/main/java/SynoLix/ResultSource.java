/*
 * Opens a named schema as another source, or a table cursor with flags.
 */
package SynoLix;

interface ResultSource {
	ResultSource openSchema(String fileName) throws ProcessingException;

	TableCursor openTable(String tableName, int flags) throws ProcessingException;
}
