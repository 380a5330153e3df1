package SynoLix;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Helpers of the script statements.
 */
class ScriptUtil {
	/**
	 * Reads "name?a=1&b=2": puts the URL-decoded inputs into the item and returns the name.
	 */
	static String parseOperation(String source, ScriptItem inputs) {
		int query = source.indexOf('?');
		if (query >= 0) {
			for (String pair : source.substring(query + 1).split("&")) {
				int equals = pair.indexOf('=');
				if (pair.length() > 0) {
					inputs.setValue(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8),
							equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return (query < 0 ? source : source.substring(0, query)).trim();
	}

	/**
	 * Returns the name of an operation: its class's simple name.
	 */
	static String getOperationName(Operation operation) {
		return operation.getClass().getSimpleName();
	}

	/**
	 * Returns the error code of an operation's errors.
	 */
	static String getErrorCode(String operationName) {
		return "rsb:" + operationName.toLowerCase();
	}

	/**
	 * Refuses a missing element, which a tag needs as its parent.
	 */
	static void validate(ScriptElement element) throws ScriptException {
		if (element == null) {
			throw new ScriptException("rsb:script", "The element has no parent.");
		}
	}
}
