package SynoLix;

/**
 * Callback interface.
 */
public interface Callback {
	/**
	 * Reports status.
	 *
	 * @param status  The status code.
	 * @param message The status message.
	 */
	void reportStatus(int status, String message);

	/**
	 * Sends the request.
	 *
	 * @param resource The resource string.
	 * @param method   The method string.
	 * @param data     The data string.
	 * @param schema   The string array.
	 */
	void sendRequest(String resource, String method, String data, String[] schema);

	/**
	 * Logs information message.
	 */
	void logMessage(String message);
}
