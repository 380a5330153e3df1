package SynoLix;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Picks and extends the type hints of a column.
 */
class TypeHints {
	/**
	 * Returns the hints of the column that are primary types: all but those with "Primary" = "false".
	 */
	static List<Hashtable<String, String>> getPrimaryTypes(TypeMeta meta) {
		List<Hashtable<String, String>> primary = new ArrayList<Hashtable<String, String>>();
		for (Hashtable<String, String> hint : meta.getTypes()) {
			if (!"false".equalsIgnoreCase(hint.get("Primary"))) {
				primary.add(hint);
			}
		}
		return primary;
	}

	/**
	 * Returns copies of the hints with the properties added.
	 */
	static List<Hashtable<String, String>> withProperties(List<Hashtable<String, String>> hints, Hashtable<String, String> properties) {
		List<Hashtable<String, String>> copies = new ArrayList<Hashtable<String, String>>();
		for (Hashtable<String, String> hint : hints) {
			Hashtable<String, String> copy = new Hashtable<String, String>(hint);
			copy.putAll(properties);
			copies.add(copy);
		}
		return copies;
	}
}
