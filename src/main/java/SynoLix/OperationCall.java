package SynoLix;

/**
 * One call of an operation: its input and output items, the current item, and the handler
 * that each output item is written to.
 */
public class OperationCall {
	private final ScriptContext context;
	private final ItemWrapper input;
	private final ItemWrapper output;
	private final ItemWrapper current;
	private final ItemHandler handler;

	public OperationCall(ScriptContext context, ItemWrapper input, ItemWrapper output, ItemWrapper current, ItemHandler handler) {
		this.context = context;
		this.input = input;
		this.output = output;
		this.current = current;
		this.handler = handler;
	}

	public ItemWrapper getInput() {
		return input;
	}

	public ItemWrapper getOutput() {
		return output;
	}

	public ItemWrapper getCurrent() {
		return current;
	}

	/**
	 * Returns a setting of the script run, or null.
	 */
	public Object getSetting(String name) {
		return context.settings.values.get(name);
	}

	/**
	 * Writes a copy of the output item to the handler.
	 */
	public void writeOutput() throws ScriptException {
		handler.handleItem(context, output.getItem().filter("*", true));
	}
}
