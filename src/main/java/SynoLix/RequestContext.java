package SynoLix;

import java.io.OutputStream;
import java.util.Vector;

/**
 * Runs scripts for a request: a script is an operation the caller registered in the context
 * under the script's name; it gets the settings as input and its output items come back.
 */
public class RequestContext {
	private final ScriptContext context;

	public RequestContext(ScriptContext context) {
		this.context = context;
	}

	public Settings createSettings() {
		return new Settings();
	}

	/**
	 * Returns where the request's output goes.
	 */
	public OutputStream getOutput() {
		return context.state.output;
	}

	/**
	 * Runs the script with the settings as input and returns the items it writes.
	 */
	public Settings[] callScript(String script, Settings input, OutputStream output) throws ConnectorException {
		final Vector<Settings> results = new Vector<Settings>();
		ItemHandler collect = (ctx, item) -> {
			Settings result = new Settings();
			result.merge(item);
			results.add(result);
		};
		ScriptContext scriptContext = context.createChild(context.getRoot(), context.scope, context.options);
		scriptContext.outputStream = output;
		try {
			context.lookupOperation(script).execute(new OperationCall(scriptContext, new ItemWrapper(input),
					new ItemWrapper(new ScriptItem("output")), new ItemWrapper(input), collect));
		} catch (ScriptException e) {
			throw new ConnectorException(script, e.getMessage());
		}
		return results.toArray(new Settings[0]);
	}
}
