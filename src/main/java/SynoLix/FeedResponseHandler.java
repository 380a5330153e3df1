package SynoLix;

/**
 * Reads a feed's response line by line into its request; an <rsb:error code="...">message</rsb:error> line is kept as the error.
 */
public class FeedResponseHandler {
	private static final java.util.regex.Pattern ERROR = java.util.regex.Pattern.compile("<rsb:error code=\"([^\"]*)\">(.*)</rsb:error>");
	private final FeedRequest request;
	private String errorCode;
	private String errorMessage;

	public FeedResponseHandler(FeedRequest request) {
		this.request = request;
	}

	public void processLine(String line) {
		java.util.regex.Matcher error = ERROR.matcher(line.trim());
		if (error.matches()) {
			errorCode = error.group(1);
			errorMessage = error.group(2);
		} else {
			request.lines.add(line);
		}
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
