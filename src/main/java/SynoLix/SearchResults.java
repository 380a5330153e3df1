package SynoLix;

/**
 * The entries a search found, and those that are left after its filters.
 */
public class SearchResults {
	public SearchEntry[] entries;
	public SearchEntry[] filteredEntries;

	public SearchResults(SearchEntry[] entries) {
		this.entries = entries;
		this.filteredEntries = entries;
	}
}
