package SynoLix;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads an XML document (through the JDK's parser) and the element at a path (XPath, indexes from 1;
 * "a/b@value" stands for "a/b/@value"): its children and attributes.
 */
public class XmlReader {
	private final Hashtable<String, String> settings = new Hashtable<String, String>();
	private boolean buildDom;
	private Document document;
	private Element current;

	/**
	 * Takes a setting written Name=Value. StringProcessingOptions=3 gives attribute values unquoted and unescaped;
	 * otherwise they read as written in XML.
	 */
	public void config(String setting) {
		int equals = setting.indexOf('=');
		settings.put(setting.substring(0, equals).trim().toLowerCase(), setting.substring(equals + 1).trim());
	}

	/** Whether parse keeps the document, which setXPath needs. */
	public void setBuildDom(boolean buildDom) {
		this.buildDom = buildDom;
	}

	public void parse(String text) throws FeedException {
		Document parsed = read(text);
		document = buildDom ? parsed : null;
	}

	/**
	 * Goes to the element at the path; a "/" at its end is left out.
	 *
	 * @throws FeedException if the document has none there, or was not kept
	 */
	public void setXPath(String path) throws FeedException {
		List<Node> nodes = document == null ? new ArrayList<Node>() : select(document, path.replaceAll("(?<=.)/+$", ""));
		if (nodes.isEmpty() || !(nodes.get(0) instanceof Element)) throw new FeedException("xml", "The document has no element at " + path + ".");
		current = (Element) nodes.get(0);
	}

	public int getChildCount() {
		return children().size();
	}

	public String getChildName(int index) {
		return children().get(index).getTagName();
	}

	public int getAttributeCount() {
		return current.getAttributes().getLength();
	}

	public String getAttributeName(int index) {
		return current.getAttributes().item(index).getNodeName();
	}

	public String getAttributeValue(int index) {
		String value = current.getAttributes().item(index).getNodeValue();
		return "3".equals(settings.get("stringprocessingoptions")) ? value : "\"" + value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;") + "\"";
	}

	private List<Element> children() {
		List<Element> children = new ArrayList<Element>();
		for (Node child = current.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) children.add((Element) child);
		}
		return children;
	}

	/** Parses the text; no DOCTYPE is allowed. Names are read as written, so paths need no namespaces. */
	static Document read(String text) throws FeedException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			return factory.newDocumentBuilder().parse(new InputSource(new StringReader(text)));
		} catch (Exception e) {
			throw new FeedException("xml", "The response is not XML: " + PropertyUtil.getMessage(e));
		}
	}

	/** Returns the nodes at the path (XPath) from the node. */
	static List<Node> select(Node node, String path) throws FeedException {
		try {
			NodeList found = (NodeList) XPathFactory.newInstance().newXPath().evaluate(path.replaceAll("(?<=[^/])@", "/@"), node, XPathConstants.NODESET);
			List<Node> nodes = new ArrayList<Node>();
			for (int i = 0; i < found.getLength(); i++) nodes.add(found.item(i));
			return nodes;
		} catch (Exception e) {
			throw new FeedException("xml", "The path " + path + " cannot be read: " + PropertyUtil.getMessage(e));
		}
	}

	/**
	 * Returns the value of a node: an attribute's; an element's value attribute (a FHIR primitive) or else its text,
	 * null for an element with child elements unless they are included.
	 */
	static String text(Node node, boolean includeChildren) {
		Element element = node instanceof Element ? (Element) node : null;
		if (element != null && element.hasAttribute("value")) return element.getAttribute("value");
		return element != null && element.getElementsByTagName("*").getLength() > 0 && !includeChildren ? null : node.getTextContent();
	}

	/** Adds the value attributes of the elements under the node by their paths (names joined with /, then "@value"). */
	static void leaves(Node node, String path, Map<String, List<String>> into) {
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				Element element = (Element) child;
				String childPath = path.isEmpty() ? element.getTagName() : path + "/" + element.getTagName();
				if (element.hasAttribute("value")) into.computeIfAbsent(childPath + "@value", key -> new ArrayList<String>()).add(element.getAttribute("value"));
				leaves(element, childPath, into);
			}
		}
	}
}
