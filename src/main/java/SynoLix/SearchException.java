package SynoLix;

/**
 * An error of a FHIR search or of the connector under it: a failed request, or an error the server answers with its outcome text.
 */
public class SearchException extends ProcessingException {
	public SearchException(String code, String message) {
		super(code, message);
	}

	public SearchException(String code, String message, ScriptElement element) {
		super(code, message, element);
	}

	public SearchException(String code, String message, Throwable cause) {
		super(code, message, cause);
	}
}
