package SynoLix;

import java.util.Hashtable;

/**
 * The {@link OutputWriter} of the XML format, by the names it configures it with; it reads XML unless set to another mode.
 */
public class XmlTableWriter extends OutputWriter {
	public XmlTableWriter(PipelineContext context) {
		super(context, ParseMode.XML);
	}

	public void setParseMode(ParseMode mode) {
		this.mode = mode;
	}

	/** Sets the columns: path to column name. */
	public void setColumnMap(Hashtable columnMap) {
		this.columnPaths = columnMap;
	}

	/** Sets the paths of the elements that repeat: only their columns join all values, the others keep the first. */
	public void setArrayMap(Hashtable arrayMap) {
		this.arrayPaths = arrayMap;
	}

	public void setListener(OutputListener listener) {
		this.listener = listener;
	}

	public void setInferColumns(boolean inferColumns) {
		this.inferColumns = inferColumns;
	}

	public void setIncludeChildren(boolean includeChildren) {
		this.includeChildren = includeChildren;
	}
}
