package SynoLix;

/**
 * Makes the rows of results.
 */
class RowFactory {
	static Row newRow() {
		return new Row();
	}
}
