package SynoLix;

/**
 * Holds an item that an operation reads or writes.
 */
public class ItemWrapper {
	private final ScriptItem item;

	public ItemWrapper(ScriptItem item) {
		this.item = item;
	}

	public ScriptItem getItem() {
		return item;
	}

	public void setName(String name) {
		item.setName(name);
	}

	/**
	 * Takes the values of a recorded item.
	 */
	public void load(RecordedItem recorded) {
		item.merge(recorded);
	}
}
