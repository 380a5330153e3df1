package SynoLix;

import com.fasterxml.jackson.databind.JsonNode;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Reads StructureDefinitions in one format, JSON or XML: the type it accepts, the path of the elements, the paths of an
 * element's fields ("type.0.code" in JSON, "type.code.value" in XML) and a parser handing each element on.
 */
public class DefinitionHelper {
	private final boolean xml;
	private final JsonFeedFormat json = new JsonFeedFormat("Generic");
	private final XmlOutputFormat xmlFormat = new XmlOutputFormat("Generic");

	public DefinitionHelper(boolean xml) {
		this.xml = xml;
	}

	public String getFormat() {
		return xml ? "application/fhir+xml" : "application/fhir+json";
	}

	public String getFormatName() {
		return xml ? xmlFormat.getFormatName() : json.getName();
	}

	public String getRootPath() {
		return xml ? "/StructureDefinition/snapshot/element" : "/json/snapshot/element";
	}

	public String indexedPath(String name, int index) {
		return xml ? xmlFormat.withIndex(name, index) : json.withIndex(name, index);
	}

	public String resolvePath(String path) {
		return xml ? xmlFormat.valuePath(path) : json.normalizeResource(path);
	}

	public String formatError(String body) {
		return xml ? xmlFormat.formatOutcome(body) : json.formatErrorMessage(body);
	}

	public ElementParser createParser(DataElement base, String rootPath, DataElementHandler handler) {
		return new ElementParser(base, rootPath, handler);
	}

	/** Hands each element at the root path of a StructureDefinition to the handler, its fields by their paths. */
	public class ElementParser {
		private final DataElement base;
		private final String rootPath;
		private final DataElementHandler handler;

		ElementParser(DataElement base, String rootPath, DataElementHandler handler) {
			this.base = base;
			this.rootPath = rootPath;
			this.handler = handler;
		}

		public void parse(String text) throws ServiceException {
			try {
				// For XML, select yields DOM Elements and for JSON JsonNodes; the casts below rely
				// on this.
				List<?> nodes = xml ? XmlReader.select(XmlReader.read(text), rootPath) : JsonReader.select(JsonReader.read(text), rootPath);
				for (Object node : nodes) {
					// Each element starts empty and shares the base element's context.
					DataElement element = new DataElement(base.getContext());
					if (xml) flatten((Element) node, "", element.getFields());
					else flatten((JsonNode) node, "", element.getFields());
					handler.addElement(element);
				}
			} catch (FeedException e) {
				throw ExceptionUtil.wrap(e, ErrorCategory.METADATA);
			}
		}
	}

	/**
	 * Array items are keyed by their index ("type.0.code"). A top-level field has no leading dot
	 * because the path starts empty. Jackson gives a JSON null the text "null".
	 */
	private static void flatten(JsonNode node, String path, Settings into) {
		if (node.isValueNode()) into.setValue(path, node.asText());
		else if (node.isArray()) for (int i = 0; i < node.size(); i++) flatten(node.get(i), path + "." + i, into);
		else node.properties().forEach(field -> flatten(field.getValue(), path.isEmpty() ? field.getKey() : path + "." + field.getKey(), into));
	}

	/** Each attribute by its element's path and name; of repeated elements the first. */
	private static void flatten(Element element, String path, Settings into) {
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			String name = path.isEmpty() ? attributes.item(i).getNodeName() : path + "." + attributes.item(i).getNodeName();
			// The first value for a path wins; later repeated elements with the same path are
			// ignored.
			if (!name.contains("xmlns") && into.get(name) == null) into.setValue(name, attributes.item(i).getNodeValue());
		}
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			// Repeated child elements share one path, so only the first one's attributes are kept.
			if (child instanceof Element) flatten((Element) child, path.isEmpty() ? child.getNodeName() : path + "." + child.getNodeName(), into);
		}
	}
}
