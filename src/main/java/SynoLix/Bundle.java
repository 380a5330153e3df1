package SynoLix;

import java.util.ArrayList;

/**
 * The search bundle a request reads page by page: the request's attributes (connection, PageProvider, ResourceMap),
 * its input (rows@next, the next page to read), the entries of the page read and the rows mapped so far.
 */
public class Bundle extends RequestContext {
	private final RequestContext request;
	private final Settings attributes = new Settings();
	private ArrayList<ScriptItem> entries = new ArrayList<ScriptItem>();
	private final ArrayList<ScriptItem> rows = new ArrayList<ScriptItem>();

	public Bundle(RequestContext request) {
		super(new ScriptContext());
		this.request = request;
		setAttribute("PageProvider", new PageProvider(this));
	}

	/** Returns the bundle's own attribute, else the request's. */
	@Override
	public Object getAttribute(String name) {
		Object value = super.getAttribute(name);
		return value != null ? value : request.getAttribute(name);
	}

	public Object getObject(String name) {
		return getAttribute(name);
	}

	public Settings getAttributes() {
		return attributes;
	}

	void setEntries(ArrayList<ScriptItem> entries) {
		this.entries = entries;
	}

	public BundleEntry getFirstEntry() {
		return new BundleEntry(entries);
	}

	/** Adds the page's entries, mapped to rows, to the rows read. */
	public void finish() {
		rows.addAll(entries);
		entries = new ArrayList<ScriptItem>();
	}

	public ArrayList<ScriptItem> getRows() {
		return rows;
	}
}
