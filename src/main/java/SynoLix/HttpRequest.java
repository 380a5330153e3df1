package SynoLix;

import java.util.Hashtable;
import java.util.Vector;

/**
 * An HTTP request to send: its url, headers (Accept, Content-Type and Authorization among them), the
 * names of the headers kept out of logs, and its body.
 */
public class HttpRequest {
	private String url;
	private String body;
	private final Hashtable<String, String> headers = new Hashtable<String, String>();
	private final Vector<String> hiddenHeaders = new Vector<String>();

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	/**
	 * Returns the header of the name, ignoring case, or null.
	 */
	public String getHeader(String name) {
		for (String header : headers.keySet()) {
			if (header.equalsIgnoreCase(name)) return headers.get(header);
		}
		return null;
	}

	public Hashtable<String, String> getHeaders() {
		return headers;
	}

	public Vector<String> getHiddenHeaders() {
		return hiddenHeaders;
	}

	public void setAccept(String accept) {
		headers.put("Accept", accept);
	}

	public void setContentType(String contentType) {
		headers.put("Content-Type", contentType);
	}

	public void setAuthorization(String authorization) {
		headers.put("Authorization", authorization);
	}
}
