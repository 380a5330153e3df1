package SynoLix;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A node of a script: a tag with its name, attributes (by name), text and children, where it
 * stands (line, position, location), the handler made for it and the script it belongs to.
 */
public class ScriptElement {
	public String name;
	public Hashtable attributes = new Hashtable();
	public String text = "";
	public Object handler;
	public int line;
	public int position;
	public String location = "";
	public ScriptSource script = new ScriptSource("");
	private final Vector<ScriptElement> children = new Vector<ScriptElement>();
	private ScriptElement parent;

	public ScriptElement(String name) {
		this.name = name;
	}

	/**
	 * Sets an attribute of this element.
	 */
	public void setAttribute(String name, String value) {
		attributes.put(name, new XmlAttribute(name, value));
	}

	/**
	 * Adds a child element, of which this element becomes the parent.
	 */
	public void addChild(ScriptElement child) {
		child.parent = this;
		children.add(child);
	}

	public void removeChild(ScriptElement child) {
		children.remove(child);
	}

	public Vector getChildren() {
		return children;
	}

	public ScriptElement getParent() {
		return parent;
	}
}
