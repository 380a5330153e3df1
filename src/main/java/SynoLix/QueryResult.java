package SynoLix;

/**
 * What running a statement gave: its rows, or null and the count of rows it changed.
 */
public class QueryResult {
	public final ResultCursor rows;
	public final int updateCount;

	QueryResult(ResultCursor rows, int updateCount) {
		this.rows = rows;
		this.updateCount = updateCount;
	}
}
