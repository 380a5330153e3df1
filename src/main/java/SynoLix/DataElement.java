package SynoLix;

import java.util.Hashtable;

/**
 * An element a provider reads in a context: a table's (its TableName, CatalogName and SchemaName attributes), or one
 * of a StructureDefinition (its fields, by their paths: "id", "type.0.code" ...).
 */
public class DataElement {
	private final RequestContext context;
	private final Hashtable<String, String> attributes = new Hashtable<String, String>();
	private final Settings fields = new Settings();

	public DataElement(RequestContext context) {
		this.context = context;
	}

	public RequestContext getContext() {
		return context;
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public Settings getFields() {
		return fields;
	}
}
