package SynoLix;

import java.util.Hashtable;
import java.util.Map;

/**
 * The {@link RowParser} of the JSON format, by the names it configures it with; it reads JSON unless set to another mode.
 */
public class JsonTreeParser extends RowParser {
	public JsonTreeParser(ScriptContext context) {
		super(context, ParseMode.JSON);
	}

	public void setMode(ParseMode mode) {
		this.mode = mode;
	}

	/** Sets the columns: path to column name. */
	public void setColumnPaths(Hashtable columnPaths) {
		this.columnPaths = columnPaths;
	}

	public void setSnapshotTimes(SnapshotTimes snapshotTimes) {
		this.snapshotTimes = snapshotTimes;
	}

	public void setUseRawNames(boolean rawNames) {
		this.rawNames = rawNames;
	}

	/** Sets the names to give inferred columns: inferred name to column name. */
	public void setNameMappings(Map<String, String> nameMappings) {
		this.nameMappings = nameMappings;
	}

	/** Strict: only the mapped columns; else every other value of a row is a column too. */
	public void setStrictMode(boolean strictMode) {
		this.inferColumns = !strictMode;
	}
}
