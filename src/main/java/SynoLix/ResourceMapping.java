package SynoLix;

/**
 * An element of a resource mapped to another name: the element expanded as one column, named by its target.
 */
public class ResourceMapping extends RecordSet {
	private final String target;

	public ResourceMapping(String name, String target) {
		super(name);
		this.target = target;
	}

	public String getTarget() {
		return target;
	}
}
