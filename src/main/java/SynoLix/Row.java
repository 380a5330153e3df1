package SynoLix;

import java.util.TreeMap;

/**
 * A row of a result: its values as text by column name, names compared ignoring case; a value may be null.
 */
public class Row extends TreeMap<String, String> {
	Row() {
		super(String.CASE_INSENSITIVE_ORDER);
	}
}
