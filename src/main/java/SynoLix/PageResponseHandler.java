package SynoLix;

/**
 * Handles the response to a page request: an error becomes a SearchException with the server's outcome text;
 * a page's entries are read into the bundle, which goes to the paginator if it has any.
 */
public class PageResponseHandler {
	private final PageHandler pageHandler;
	private Bundle bundle;
	private RowParser parser;
	private BundleHandler paginator;

	public PageResponseHandler(PageHandler pageHandler) {
		this.pageHandler = pageHandler;
	}

	public PageResponseHandler(PageHandler pageHandler, Bundle bundle, RowParser parser, BundleHandler paginator) {
		this(pageHandler);
		this.bundle = bundle;
		this.parser = parser;
		this.paginator = paginator;
	}

	public void handle(int status, String body) throws SearchException {
		if (status >= 300 || parser == null) {
			throw new SearchException(String.valueOf(status), "The FHIR server answered HTTP " + status + ": " + pageHandler.formatError(body));
		}
		((PageProvider) bundle.getObject("PageProvider")).setNextUrl(null);
		bundle.setEntries(parser.parse(body));
		if (!bundle.getFirstEntry().getElements().isEmpty()) paginator.processBundle(bundle);
	}
}
