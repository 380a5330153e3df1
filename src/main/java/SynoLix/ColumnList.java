package SynoLix;

import java.util.Vector;

/**
 * The columns of a table or statement, in order.
 */
public class ColumnList<T extends ColumnInfo> extends Vector<T> {
	/**
	 * Returns the column of the name, ignoring case.
	 *
	 * @throws ScriptException if there is none
	 */
	public T getColumn(String name) throws ScriptException {
		for (T column : this) {
			if (column.getName().equalsIgnoreCase(name)) {
				return column;
			}
		}
		throw new ScriptException("columns", "The column " + name + " does not exist.");
	}
}
