package SynoLix;

/**
 * The context a provider builds a table's metadata in: the request's attributes (the "connection") and the table's element.
 */
public class ProviderContext extends RequestContext {
	private final DataElement element = new DataElement(this);

	public ProviderContext(ScriptContext context) {
		super(context);
	}

	public DataElement getElement() {
		return element;
	}
}
