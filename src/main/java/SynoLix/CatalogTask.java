package SynoLix;

/**
 * A task that answers a question about a catalog with a result table of the given columns.
 */
abstract class CatalogTask {
	protected final ConnectionContext context;
	protected final ColumnMeta[] columns;
	private final CatalogInfo catalog;

	protected CatalogTask(TaskInfo info, ColumnMeta[] columns) {
		this.context = info.context;
		this.catalog = info.catalog;
		this.columns = columns;
	}

	protected CatalogInfo getCatalog() {
		return catalog;
	}

	/** Returns one row for each schema of the catalog. */
	public abstract ResultTable listSchemas() throws Exception;
}
