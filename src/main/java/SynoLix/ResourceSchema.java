package SynoLix;

/**
 * The schema of a FHIR resource table; a root one is a resource of its own, not a part of another.
 */
public class ResourceSchema {
	private final boolean root;

	public ResourceSchema(boolean root) {
		this.root = root;
	}

	public boolean isRoot() {
		return root;
	}
}
