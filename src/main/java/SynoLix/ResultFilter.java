package SynoLix;

/**
 * Filters the entries of a search.
 */
public interface ResultFilter {
	void filter(SearchResults results) throws Exception;
}
