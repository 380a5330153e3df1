package SynoLix;

/**
 * An item to format into the response, and whether its header is written.
 */
public class FormatItem {
	private final ScriptItem item;
	private boolean headerEnabled = true;

	public FormatItem(ScriptItem item) {
		this.item = item;
	}

	public ScriptItem getItem() {
		return item;
	}

	public boolean isHeaderEnabled() {
		return headerEnabled;
	}

	public void setHeaderEnabled(boolean headerEnabled) {
		this.headerEnabled = headerEnabled;
	}
}
