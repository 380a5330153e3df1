package SynoLix;

/**
 * Reads the pages of a search in one format, JSON or XML: the type it accepts, the path of a page's entries,
 * the reader of its pages and the text of its errors (the lines of an OperationOutcome).
 */
public class PageHandler {
	private final boolean xml;

	public PageHandler(boolean xml) {
		this.xml = xml;
	}

	public String getAcceptType() {
		return xml ? "application/fhir+xml" : "application/fhir+json";
	}

	/** Returns the path of a page's entries. */
	public String getEntryPath() {
		return xml ? "/Bundle/entry/" : "/json/entry";
	}

	public String formatError(String body) {
		// New formats are made on every call; the type name only matters for parsing, not for
		// error text.
		return xml ? new XmlOutputFormat("Generic").formatOutcome(body) : new JsonFeedFormat("Generic").formatErrorMessage(body);
	}

	/**
	 * Returns the handler that reads each page into the bundle with the format's parser (the columns by their
	 * ElementMap, values joined with the connection's ValueDelimiter) and hands it to the paginator.
	 */
	public PageResponseHandler createResponseHandler(Bundle bundle, String resourceType, String entryPath, SearchParams columns, SearchPaginator paginator) throws SearchException {
		PipelineContext context = new PipelineContext();
		ConnectionSettings settings = new ConnectionSettings(null);
		// The bundle must hold ConnectionProperties under "connection". Anything else fails the
		// cast, and an absent one fails with NullPointerException.
		settings.put(SettingKey.ValueDelimiter, ((ConnectionProperties) bundle.getObject("connection")).getProperty("ValueDelimiter"));
		// The parser reads its settings under "connection"; only ValueDelimiter is carried.
		context.items.put("connection", settings);
		// An empty filter and no snapshot times are passed: pages are read without filtering or
		// snapshot timing.
		RowParser parser = xml ? new XmlOutputFormat(resourceType).createSnapshotOutput(context, "", entryPath, columns, null)
				: new JsonFeedFormat(resourceType).createEntryParser(context, "", entryPath, new FeedSnapshot(columns), null);
		return new PageResponseHandler(this, bundle, parser, paginator);
	}
}
