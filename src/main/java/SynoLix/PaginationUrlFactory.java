package SynoLix;

/**
 * Resolves the path of a search's entries in a page for its resource type ({0} in the format's path).
 */
public class PaginationUrlFactory {
	private final String resourceType;

	public PaginationUrlFactory(String resourceType) {
		this.resourceType = resourceType;
	}

	public String resolveUrl(String path) {
		return PropertyUtil.format(path, resourceType);
	}
}
