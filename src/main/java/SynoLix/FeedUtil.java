package SynoLix;

/**
 * Helpers of feed requests.
 */
class FeedUtil {
	/**
	 * Returns the key the settings of a url are kept under: the url, lower-cased.
	 */
	static String toKey(String url) {
		return url.toLowerCase();
	}

	/**
	 * Returns the body's fields form-encoded (UTF-8).
	 *
	 * @throws RemoteCallException if there is no body to send
	 */
	static String serialize(RequestBody body) throws RemoteCallException {
		if (body == null) {
			throw new RemoteCallException("rsb:remote_feed_call", "The request has no body to send.");
		}
		StringBuilder form = new StringBuilder();
		for (java.util.Map.Entry<String, String> field : body.fields.entrySet()) {
			form.append(form.length() == 0 ? "" : "&").append(PropertyUtil.urlEncode(field.getKey())).append('=').append(PropertyUtil.urlEncode(field.getValue()));
		}
		return form.toString();
	}
}
