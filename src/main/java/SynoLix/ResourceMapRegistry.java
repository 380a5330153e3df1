package SynoLix;

import java.util.Hashtable;

/**
 * The resource maps of the tables that have one, by table name.
 */
public class ResourceMapRegistry extends Hashtable<String, ResourceMap> {
	private static final ResourceMapRegistry INSTANCE = new ResourceMapRegistry();

	public static ResourceMapRegistry getInstance() {
		return INSTANCE;
	}
}
