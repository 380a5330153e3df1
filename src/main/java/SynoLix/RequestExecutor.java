package SynoLix;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.Map;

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
		Map.Entry<Integer, String> response;
		try {
			response = send(request, method, body);
		} catch (IOException e) {
			throw new SearchException("search", "The request to " + request.getUrl() + " failed: " + PropertyUtil.getMessage(e), e);
		}
		(response.getKey() >= 300 && nextHandler != null ? nextHandler : handler).handle(response.getKey(), response.getValue());
	}

	/**
	 * Sends the request with the method (and the body, for a POST) and returns the status and the text of the response.
	 */
	static Map.Entry<Integer, String> send(HttpRequest request, String method, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		connection.setRequestMethod(method);
		request.getHeaders().forEach(connection::setRequestProperty);
		if (body != null && method.equals("POST")) {
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		int status = connection.getResponseCode();
		try (InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
			return new AbstractMap.SimpleEntry<Integer, String>(status, in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
