package SynoLix;

/**
 * A script element, as map elements name it; also the element whose columns are expanded.
 */
public class ElementNode extends ScriptElement {
	public ElementNode(String name) {
		super(name);
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the parent element's name, or "" at the top.
	 */
	public String getParentName() {
		return getParent() == null ? "" : getParent().name;
	}
}
