/*
 * Sends the stored request as a GET and passes the status and body, together with the element
 * parser, to the response handler. setResponseHandler must be called before execute, because
 * execute calls the handler directly.
 */
package SynoLix;

import java.io.IOException;
import java.util.Map;

/**
 * Gets a StructureDefinition and hands the response to its handler with the parser of its elements.
 */
public class DefinitionConnector {
	private final HttpRequest request;
	private final DefinitionHelper.ElementParser parser;
	private DefinitionResponseHandler responseHandler;

	public DefinitionConnector(HttpRequest request, DefinitionHelper.ElementParser parser) {
		this.request = request;
		this.parser = parser;
	}

	public void setResponseHandler(DefinitionResponseHandler responseHandler) {
		this.responseHandler = responseHandler;
	}

	public void execute() throws ServiceException {
		Map.Entry<Integer, String> response;
		try {
			response = RequestExecutor.send(request, "GET", null);
		} catch (IOException e) {
			// A failure to send becomes a ServiceException with code "metadata" whose message
			// names the URL.
			throw new ServiceException("metadata", "The request to " + request.getUrl() + " failed: " + PropertyUtil.getMessage(e));
		}
		responseHandler.handle(response.getKey(), response.getValue(), parser);
	}
}
