package SynoLix;

import com.fasterxml.jackson.databind.JsonNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.w3c.dom.Node;

/**
 * Turns a JSON or XML document into rows: a row for each node at the row paths (XPaths), a column for each mapped
 * path (read in the row when under its path, else in the document), repeated values joined with the value delimiter.
 */
public abstract class RowParser {
	protected final ScriptContext context;
	protected ParseMode mode;
	protected ArrayList<String> xpaths = new ArrayList<String>();
	/** Path to column name. */
	protected Hashtable columnPaths = new Hashtable();
	/** Paths of the elements whose values are all kept; null keeps all values of every path, else a path outside it keeps its first. */
	protected Hashtable arrayPaths;
	/** Inferred name to column name. */
	protected Map<String, String> nameMappings = new HashMap<String, String>();
	protected String valueDelimiter = ",";
	protected char separator = '_';
	protected boolean inferColumns;
	/** Whether inferred names keep the case of the elements, or are lower-cased. */
	protected boolean rawNames;
	/** Whether a node with children gives its content as its value, or nothing. */
	protected boolean includeChildren = true;
	protected SnapshotTimes snapshotTimes;
	protected ItemHandler listener;

	protected RowParser(ScriptContext context, ParseMode mode) {
		this.context = context;
		this.mode = mode;
	}

	public void setXPaths(ArrayList<String> xpaths) {
		this.xpaths = xpaths;
	}

	public void setSeparator(char separator) {
		this.separator = separator;
	}

	public void setValueDelimiter(String valueDelimiter) {
		this.valueDelimiter = valueDelimiter;
	}

	/**
	 * Reads the rows of the document. Each row also goes to the listener, else to the context's item handler,
	 * if there is one; the id of its snapshot (its snapshotIdentification column) goes to the snapshot times.
	 */
	public ArrayList<ScriptItem> parse(String text) throws ScriptException {
		Object root = mode == ParseMode.JSON ? JsonReader.read(text) : XmlReader.read(text);
		ArrayList<ScriptItem> rows = new ArrayList<ScriptItem>();
		ItemHandler handler = listener != null ? listener : context.getItemHandler();
		for (String xpath : xpaths) {
			String rowPath = xpath.replaceAll("/+$", "");
			for (Object node : select(root, rowPath)) {
				ScriptItem row = new ScriptItem(rowPath);
				for (Object key : columnPaths.keySet()) {
					String path = (String) key;
					boolean inRow = path.startsWith(rowPath + "/");
					List<String> values = new ArrayList<String>();
					for (Object value : select(inRow ? node : root, inRow ? path.substring(rowPath.length() + 1) : path)) {
						String valueText = mode == ParseMode.JSON ? JsonReader.text((JsonNode) value, includeChildren) : XmlReader.text((Node) value, includeChildren);
						if (valueText != null) values.add(valueText);
					}
					boolean all = arrayPaths == null || arrayPaths.containsKey(path.replaceFirst("@[^/]*$", ""));
					if (!values.isEmpty()) row.setValue((String) columnPaths.get(key), all ? String.join(valueDelimiter, values) : values.get(0));
				}
				if (inferColumns) inferColumns(node, rowPath, row);
				String snapshotId = row.get("snapshotIdentification");
				if (snapshotTimes != null && snapshotId != null) snapshotTimes.putIfAbsent(snapshotId, System.currentTimeMillis());
				if (handler != null) handler.handleItem(context, row);
				rows.add(row);
			}
		}
		return rows;
	}

	private List<?> select(Object node, String path) throws FeedException {
		return mode == ParseMode.JSON ? JsonReader.select((JsonNode) node, path) : XmlReader.select((Node) node, path);
	}

	/** Adds a column for each value of the row that no column path maps, named by its path joined with the separator. */
	private void inferColumns(Object node, String rowPath, ScriptItem row) {
		Map<String, List<String>> leaves = new LinkedHashMap<String, List<String>>();
		if (mode == ParseMode.JSON) JsonReader.leaves((JsonNode) node, "", leaves);
		else XmlReader.leaves((Node) node, "", leaves);
		for (Map.Entry<String, List<String>> leaf : leaves.entrySet()) {
			if (!columnPaths.containsKey(rowPath + "/" + leaf.getKey())) {
				String raw = leaf.getKey().replaceFirst("@[^/]*$", "").replace('/', separator);
				row.setValue(nameMappings.getOrDefault(raw, rawNames ? raw : raw.toLowerCase()), String.join(valueDelimiter, leaf.getValue()));
			}
		}
	}
}
