package SynoLix;

/**
 * Receives each page of a search bundle as it is read.
 */
public interface BundleHandler {
	/**
	 * Called once for each page as it is read; a page can fail with SearchException.
	 */
	void processBundle(Bundle bundle) throws SearchException;
}
