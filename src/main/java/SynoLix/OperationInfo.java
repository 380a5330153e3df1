package SynoLix;

/**
 * What is known of an operation: its name, description, declared inputs and output item name.
 * A strict operation gets only its declared inputs.
 */
public class OperationInfo {
	private final String[] inputs;
	private final String name;
	private String[] description = new String[0];
	private String outputName;
	public boolean strict;

	public OperationInfo(String[] inputs, String name) {
		this.inputs = inputs;
		this.name = name;
	}

	public void setDescription(String[] description) {
		this.description = description;
	}

	public String getOutputName() {
		return outputName;
	}

	/**
	 * Returns an item with the declared inputs that the given inputs hold.
	 */
	public ScriptItem mapInputs(ScriptItem given, ScriptContext context) {
		ScriptItem mapped = new ScriptItem("input");
		for (int i = 0; inputs != null && i < inputs.length; i++) {
			if (given.getIndexedValues(inputs[i], true) != null) {
				mapped.setValues(inputs[i], given.getIndexedValues(inputs[i], true));
			}
		}
		return mapped;
	}

	/**
	 * Writes the name and description to the context's item handler, or else to its output item.
	 */
	public void writeInfo(ScriptContext context) throws ScriptException {
		ScriptItem info = new ScriptItem("info");
		info.setValue("name", name);
		info.setValues("description", new java.util.Vector<String>(java.util.Arrays.asList(description)));
		if (context.getItemHandler() != null) {
			context.getItemHandler().handleItem(context, info);
		} else {
			context.getOutput().merge(info);
		}
	}
}
