package SynoLix;

/**
 * Handles the response to a StructureDefinition request: an error becomes a ServiceException of the HTTP status with
 * the server's outcome text; a definition goes to the parser.
 */
public class DefinitionResponseHandler {
	private final DefinitionHelper helper;

	public DefinitionResponseHandler(DefinitionHelper helper) {
		this.helper = helper;
	}

	public void handle(int status, String body, DefinitionHelper.ElementParser parser) throws ServiceException {
		if (status >= 300) {
			throw new ServiceException(String.valueOf(status), "The StructureDefinition could not be read, HTTP " + status + ": " + helper.formatError(body));
		}
		parser.parse(body);
	}
}
