package SynoLix;

/**
 * A table of results read row by row: next() moves to the next row, getValue(index) reads the current row's value
 * of a column.
 */
public interface ResultTable {
	ColumnMeta[] getColumns();

	boolean next();

	Object getValue(int index) throws Exception;
}
