package SynoLix;

/**
 * A catalog of a data source and the schemas in it.
 */
public class CatalogInfo {
	public final String name;
	public final SchemaInfo[] schemas;

	public CatalogInfo(SchemaInfo... schemas) {
		this(null, schemas);
	}

	public CatalogInfo(String name, SchemaInfo... schemas) {
		this.name = name;
		this.schemas = schemas;
	}
}
