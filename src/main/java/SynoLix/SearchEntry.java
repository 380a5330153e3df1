package SynoLix;

/**
 * An entry of a search result, at a path.
 */
public class SearchEntry {
	private final String path;

	public SearchEntry(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
