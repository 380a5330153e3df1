package SynoLix;

/**
 * A schema of a catalog.
 */
public class SchemaInfo {
	public final String name;

	public SchemaInfo(String name) {
		this.name = name;
	}
}
