package SynoLix;

import java.io.OutputStream;
import java.util.Vector;

/**
 * A request's context: its attributes (such as the connection) and the scripts it runs. A script is an
 * operation the caller registered in the context under the script's name; it gets the settings as
 * input and its output items come back.
 */
public class RequestContext {
	private final ScriptContext context;
	private final java.util.Hashtable<String, Object> attributes = new java.util.Hashtable<String, Object>();

	public RequestContext(ScriptContext context) {
		this.context = context;
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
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
		context.lookupOperation(script).execute(new OperationCall(scriptContext, new ItemWrapper(input),
				new ItemWrapper(new ScriptItem("output")), new ItemWrapper(input), collect));
		return results.toArray(new Settings[0]);
	}
}
