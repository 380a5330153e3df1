package SynoLix;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * An item of a script: a named set of attributes, each holding one or more values. "name" reads
 * or sets an attribute's first value (setting it replaces all values), "name#2" its second, and so on.
 * An item also keeps the namespace declarations made for it.
 */
public class ScriptItem implements ItemRow, HeaderMap {
	private String name;
	private final Map<String, Vector<String>> values = new LinkedHashMap<String, Vector<String>>();
	private final Hashtable<String, String> namespaces = new Hashtable<String, String>();

	public ScriptItem() {
		this("");
	}

	public ScriptItem(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private static int indexOf(String name) {
		int hash = name.indexOf('#');
		return hash < 0 ? 0 : Integer.parseInt(name.substring(hash + 1)) - 1;
	}

	private static String baseName(String name) {
		int hash = name.indexOf('#');
		return hash < 0 ? name : name.substring(0, hash);
	}

	/**
	 * Returns the value of an attribute ("name" or "name#n"), or null if it has none.
	 */
	public String get(String name) {
		Vector<String> list = values.get(baseName(name));
		int index = indexOf(name);
		return list == null || index >= list.size() ? null : list.get(index);
	}

	@Override
	public void setValue(String name, String value) {
		String base = baseName(name);
		if (name.indexOf('#') < 0) {
			values.put(base, new Vector<String>());
		}
		Vector<String> list = values.computeIfAbsent(base, key -> new Vector<String>());
		int index = indexOf(name);
		while (list.size() <= index) {
			list.add("");
		}
		list.set(index, value);
	}

	@Override
	public void set(String name, String value) {
		setValue(name, value);
	}

	/**
	 * Sets all values of an attribute; null removes it.
	 */
	public void setValues(String name, Vector values) {
		if (values == null) {
			removeAttribute(name);
		} else {
			this.values.put(name, new Vector<String>(values));
		}
	}

	/**
	 * Returns the values of an attribute, or null if the item does not have it.
	 */
	@Override
	public Vector getIndexedValues(String name, boolean copy) {
		Vector<String> list = values.get(baseName(name));
		return list == null || !copy ? list : new Vector<String>(list);
	}

	/**
	 * Returns the names of the attributes that match the pattern, where * stands for any text.
	 */
	@Override
	public Vector getAttributeNames(String pattern) {
		Vector<String> names = new Vector<String>();
		for (String attribute : values.keySet()) {
			if (PropertyUtil.matches(attribute, pattern, false)) {
				names.add(attribute);
			}
		}
		return names;
	}

	public void removeAttribute(String name) {
		values.remove(baseName(name));
	}

	/**
	 * Copies every attribute of the other item into this one, replacing those of the same name.
	 */
	public void merge(ScriptItem other) {
		if (other != null && other != this) {
			for (Map.Entry<String, Vector<String>> entry : other.values.entrySet()) {
				values.put(entry.getKey(), new Vector<String>(entry.getValue()));
			}
		}
	}

	/**
	 * Returns a copy of this item with only the attributes that match the pattern (* for any text),
	 * leaving out those whose name starts with _ unless withInternal is set.
	 */
	public ScriptItem filter(String pattern, boolean withInternal) {
		ScriptItem copy = new ScriptItem(name);
		for (Object attribute : getAttributeNames(pattern)) {
			if (withInternal || !((String) attribute).startsWith("_")) {
				copy.values.put((String) attribute, new Vector<String>(values.get(attribute)));
			}
		}
		return copy;
	}

	public void declareNamespace(String prefix, String uri) {
		namespaces.put(prefix, uri);
	}

	/**
	 * Returns the URI declared for a namespace prefix, or null.
	 */
	public String getNamespace(String prefix) {
		return namespaces.get(prefix);
	}
}
