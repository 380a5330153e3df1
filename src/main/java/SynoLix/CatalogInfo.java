package SynoLix;

/**
 * A catalog of a data source and the schemas in it.
 */
public class CatalogInfo {
	public final SchemaInfo[] schemas;

	public CatalogInfo(SchemaInfo... schemas) {
		this.schemas = schemas;
	}
}
