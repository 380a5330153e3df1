package SynoLix;

import java.util.Hashtable;

/**
 * What is kept for a resource across requests, such as the snapshotIdentification of its search, and how its
 * elements map to columns: an element id to a ResourceMapping, or to "exclude".
 */
public class ResourceMap extends Hashtable<String, Object> {
	public boolean isMapped(String elementId) {
		return get(elementId) instanceof ResourceMapping;
	}

	public ResourceMapping getMapping(String elementId) {
		return (ResourceMapping) get(elementId);
	}

	public boolean isExcluded(String elementId) {
		return "exclude".equals(get(elementId));
	}
}
