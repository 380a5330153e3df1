package SynoLix;

import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * The running context of a script: its named items (the one under "" holds the signed-in user),
 * the current, input, output and last items, the parameters, the operations the caller
 * registered, the output stream and feed, the paths of the scripts it runs (from "", where it has none),
 * and the elements being run (enter/exit/onError).
 */
public class ScriptContext {
	/**
	 * A Hashtable: a null key or value throws NullPointerException.
	 */
	public Hashtable items = new Hashtable();
	public OutputStream outputStream;
	public OutputStream feed;
	public Stack<String> pathStack = new Stack<String>();
	public ScriptSettings settings = new ScriptSettings();
	public RequestState state = new RequestState();
	public Object scope;
	public Object options;
	/**
	 * A context made directly is its own root; createChild replaces this.
	 */
	private ScriptContext root = this;
	private ScriptItem input = new ScriptItem("input");
	private ScriptItem output = new ScriptItem("output");
	/**
	 * Current and last items both start as the input item.
	 */
	private ScriptItem currentItem = input;
	private ScriptItem lastItem = input;
	private ScriptItem parameters = new ScriptItem("parameters");
	private ItemHandler itemHandler;
	private Hashtable<String, Operation> operations = new Hashtable<String, Operation>();
	private final Vector<Object> running = new Vector<Object>();
	private Exception lastError;
	private int line;
	private int position;
	private String location = "";

	public ScriptContext() {
		items.put("", new MapEntry());
		// The bottom entry "" means a path can always be read, even before any script is entered.
		pathStack.push("");
	}

	/**
	 * Returns the named item, making it if there is none; a name that holds another object keeps it.
	 */
	public ScriptItem getItem(String name) {
		ScriptItem item = findItem(name);
		if (item == null) {
			item = new ScriptItem(name);
			// putIfAbsent keeps whatever the name already holds; the item returned then is new and
			// never stored.
			items.putIfAbsent(name, item);
		}
		return item;
	}

	/**
	 * Returns the named item, or null if there is none.
	 */
	public ScriptItem findItem(String name) {
		Object item = items.get(name);
		return item instanceof ScriptItem ? (ScriptItem) item : null;
	}

	public void removeItem(String name) {
		items.remove(name);
	}

	/**
	 * Returns the named item to read from, or null if there is none.
	 */
	public ScriptItem getInput(String name) {
		return findItem(name);
	}

	/**
	 * Returns the named item to write to, making it if there is none.
	 */
	public ScriptItem getOutput(String name) {
		return getItem(name);
	}

	public ScriptItem getInput() {
		return input;
	}

	public ScriptItem getOutput() {
		return output;
	}

	public ScriptItem getCurrentItem() {
		return currentItem;
	}

	public ScriptItem getLastItem() {
		return lastItem;
	}

	public ScriptItem getParameters() {
		return parameters;
	}

	public ItemHandler getItemHandler() {
		return itemHandler;
	}

	/**
	 * Sets who receives the items that operations write.
	 */
	public void setItemHandler(ItemHandler itemHandler) {
		this.itemHandler = itemHandler;
	}

	/**
	 * Makes an operation callable by name.
	 */
	public void registerOperation(String name, Operation operation) {
		// Names are lower-cased, so lookup ignores case; a null name throws NullPointerException.
		operations.put(name.toLowerCase(), operation);
	}

	public Operation lookupOperation(String name) throws ScriptException {
		Operation operation = operations.get(name.toLowerCase());
		if (operation == null) {
			throw new ScriptException("rsb:call", "The operation " + name + " could not be found.");
		}
		return operation;
	}

	public ScriptContext getRoot() {
		return root;
	}

	/**
	 * Returns a new context under the root with the scope and options given, and the same operations.
	 */
	public ScriptContext createChild(ScriptContext root, Object scope, Object options) {
		ScriptContext child = new ScriptContext();
		// The root passed in is used, not this context's root.
		child.root = root;
		child.scope = scope;
		child.options = options;
		// The table is shared, not copied: registering on a child also registers on its parent and
		// siblings. The child has its own items, input, output and path stack.
		child.operations = operations;
		return child;
	}

	public void setLine(int line) {
		this.line = line;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * Called by an element as it starts to run.
	 */
	public void enter(Object element) {
		running.add(element);
	}

	/**
	 * Called by an element as it ends, successfully or not.
	 */
	public void exit(Object element) {
		// Removes the first equal entry. For an element running twice, that is the outer one, so
		// nesting order can be lost.
		running.remove(element);
	}

	/**
	 * Called by an element that fails, before the error goes on.
	 */
	public void onError(Object element, Exception error) {
		// Kept until the next error; exit does not clear it.
		lastError = error;
	}

	/**
	 * Returns the elements running now, outermost first.
	 */
	public Vector<Object> getRunning() {
		// The live vector, not a copy. Outermost-first holds only while exits unwind in order.
		return running;
	}

	public Exception getLastError() {
		return lastError;
	}

	/**
	 * Returns the object held under the name (an item, or one the caller put in items), or null.
	 */
	public Object getObject(String name) {
		// Unlike findItem, returns an object of any type.
		return items.get(name);
	}
}
