package SynoLix;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The entries of a bundle's page, read through the first: its values (names ignoring case, with the page's
 * linkRelation, linkURL, totalRecords and snapshotIdentification) and the rows of all entries.
 */
public class BundleEntry extends Settings {
	private final ArrayList<ScriptItem> elements;

	public BundleEntry(ArrayList<ScriptItem> elements) {
		this.elements = elements;
		if (!elements.isEmpty()) merge(elements.get(0));
	}

	@Override
	public String getValue(String name) {
		for (Object attribute : getAttributeNames("*")) {
			if (((String) attribute).equalsIgnoreCase(name)) return get((String) attribute);
		}
		return null;
	}

	public ArrayList<ScriptItem> getElements() {
		return elements;
	}

	/** Returns the names of the first entry's values, each mapped to itself. */
	public HashMap<String, String> getElementMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		for (Object attribute : getAttributeNames("*")) map.put((String) attribute, (String) attribute);
		return map;
	}
}
