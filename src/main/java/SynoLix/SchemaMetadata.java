package SynoLix;

/**
 * Where the columns of a source's tables are read.
 */
public interface SchemaMetadata {
	/** Returns the columns of the table, all of them when column is null. */
	ColumnInfo[] getColumns(String catalog, String schema, String table, String column) throws Exception;
}
