package SynoLix;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends a page request over HttpURLConnection and hands the response to its handler; an error response goes to
 * the next handler when one is set.
 */
public class RequestExecutor {
	private final HttpRequest request;
	private final PageResponseHandler handler;
	private PageResponseHandler nextHandler;
	private String body;

	public RequestExecutor(HttpRequest request, PageResponseHandler handler) {
		this.request = request;
		this.handler = handler;
	}

	public void setNextHandler(PageResponseHandler nextHandler) {
		this.nextHandler = nextHandler;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void execute() throws SearchException {
		send("GET");
	}

	public void executePost() throws SearchException {
		send("POST");
	}

	private void send(String method) throws SearchException {
		int status;
		String text;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			connection.setRequestMethod(method);
			request.getHeaders().forEach(connection::setRequestProperty);
			if (body != null && method.equals("POST")) {
				connection.setDoOutput(true);
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			status = connection.getResponseCode();
			try (InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
				text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			throw new SearchException("search", "The request to " + request.getUrl() + " failed: " + PropertyUtil.getMessage(e), e);
		}
		(status >= 300 && nextHandler != null ? nextHandler : handler).handle(status, text);
	}
}
