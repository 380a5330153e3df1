package SynoLix;

/**
 * A request for feeds: the settings of each url (by FeedUtil.toKey), the body to send, and the lines received.
 */
public class FeedRequest {
	public java.util.Hashtable<String, Object> settings = new java.util.Hashtable<String, Object>();
	public final java.util.Vector<String> lines = new java.util.Vector<String>();
	private RequestBody body;

	public RequestBody getBody() {
		return body;
	}

	public void setBody(RequestBody body) {
		this.body = body;
	}
}
