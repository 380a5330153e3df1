package SynoLix;

/**
 * A script element's attribute, as matchers name it. Elements keep their attributes as this class, so that each name above reads them.
 */
public class XmlAttribute extends TagAttribute {
	public XmlAttribute(String name, String value) {
		super(name, value);
	}
}
