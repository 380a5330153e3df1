package SynoLix;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Reads a JSON document (through Jackson) and the values at a path, "/json/a/b[1]" (indexes from 1) or
 * "$.a.b[0]" (from 0); an array without an index stands for each of its elements.
 */
public class JsonReader {
	private static final ObjectMapper MAPPER = new ObjectMapper();
	private final Hashtable<String, String> settings = new Hashtable<String, String>();
	private String input = "";
	private boolean buildDom;
	private JsonNode document;
	private List<JsonNode> current = new ArrayList<JsonNode>();

	/**
	 * Takes a setting written Name=Value. StringProcessingOptions=3 gives strings unquoted and unescaped;
	 * otherwise a value reads as written in JSON.
	 */
	public void config(String setting) {
		int equals = setting.indexOf('=');
		settings.put(setting.substring(0, equals).trim().toLowerCase(), setting.substring(equals + 1).trim());
	}

	public void setInput(String input) {
		this.input = input;
	}

	/** Whether parse keeps the document, which setXPath needs. */
	public void setBuildDom(boolean buildDom) {
		this.buildDom = buildDom;
	}

	public void parse() throws FeedException {
		JsonNode node = read(input);
		document = buildDom ? node : null;
	}

	/**
	 * Goes to the values at the path.
	 *
	 * @throws FeedException if the document has none there, or was not kept
	 */
	public void setXPath(String path) throws FeedException {
		List<JsonNode> nodes = document == null ? new ArrayList<JsonNode>() : select(document, path);
		if (nodes.isEmpty()) throw new FeedException("json", "The document has no value at " + path + ".");
		current = nodes;
	}

	/** Returns the number of values at the path: the elements of an array. */
	public int getCount() {
		return current.size();
	}

	public String getValue() {
		JsonNode node = current.get(0);
		return node.isTextual() && "3".equals(settings.get("stringprocessingoptions")) ? node.asText() : node.toString();
	}

	static JsonNode read(String text) throws FeedException {
		try {
			return MAPPER.readTree(text);
		} catch (Exception e) {
			throw new FeedException("json", "The response is not JSON: " + PropertyUtil.getMessage(e));
		}
	}

	/** Returns the nodes at the path under the node. */
	static List<JsonNode> select(JsonNode node, String path) {
		boolean dollar = path.startsWith("$");
		String[] steps = dollar ? path.substring(1).split("\\.") : path.replaceFirst("^/json(?=/|$)", "").split("/");
		List<JsonNode> nodes = new ArrayList<JsonNode>();
		nodes.add(node);
		for (String step : steps) {
			if (step.isEmpty()) continue;
			int bracket = step.indexOf('[');
			String name = bracket < 0 ? step : step.substring(0, bracket);
			List<JsonNode> next = new ArrayList<JsonNode>();
			for (JsonNode parent : nodes) {
				JsonNode child = parent.get(name);
				if (child != null && bracket >= 0) child = child.get(Integer.parseInt(step.substring(bracket + 1, step.length() - 1)) - (dollar ? 0 : 1));
				if (child != null && child.isArray()) child.forEach(next::add);
				else if (child != null) next.add(child);
			}
			nodes = next;
		}
		return nodes;
	}

	/** Returns the value of a node: the text of a scalar; the JSON of an object or array, or null without its children. */
	static String text(JsonNode node, boolean includeChildren) {
		return node.isContainerNode() ? (includeChildren ? node.toString() : null) : node.asText();
	}

	/** Adds the scalar values under the node by their paths (names joined with /). */
	static void leaves(JsonNode node, String path, Map<String, List<String>> into) {
		if (node.isValueNode()) into.computeIfAbsent(path, key -> new ArrayList<String>()).add(node.asText());
		if (node.isArray()) node.forEach(item -> leaves(item, path, into));
		for (Map.Entry<String, JsonNode> field : node.properties()) {
			leaves(field.getValue(), path.isEmpty() ? field.getKey() : path + "/" + field.getKey(), into);
		}
	}
}
