package SynoLix;

/**
 * Alters a table's columns so that they hold the values of new columns of the same names.
 */
public interface ColumnUpdater {
	/** Alters each column of the table narrower than the column of its name in columns; returns how many it altered. */
	int updateColumns(TableRef table, ColumnInfo[] columns) throws Exception;
}
