package SynoLix;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a column's properties as a flat list: name, value, name, value ...
 */
class ColumnAttributes {
	static List<String> flatten(ColumnMetadata column) {
		List<String> list = new ArrayList<String>();
		column.getProperties().forEach((name, value) -> {
			list.add(name);
			list.add(value);
		});
		return list;
	}
}
