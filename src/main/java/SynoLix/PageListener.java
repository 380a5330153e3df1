package SynoLix;

/**
 * Told the url of the next page of results, or null when there is none.
 */
public interface PageListener {
	void setNextUrl(String url);
}
