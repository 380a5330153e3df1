package SynoLix;

import java.util.Hashtable;

/**
 * A connection's properties as a search reads them, with the columns of each resource table the caller knows.
 */
public class ServerProperties extends ConnectionProperties {
	final Hashtable<String, SearchParams> searchParams = new Hashtable<String, SearchParams>();

	public void setSearchParams(String resourceType, SearchParams columns) {
		searchParams.put(resourceType.toLowerCase(), columns);
	}
}
