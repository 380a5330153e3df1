package SynoLix;

/**
 * What a catalog task works on: the connection's context and the catalog it lists.
 */
public class TaskInfo {
	final ConnectionContext context;
	final CatalogInfo catalog;

	public TaskInfo(ConnectionContext context, CatalogInfo catalog) {
		this.context = context;
		this.catalog = catalog;
	}
}
