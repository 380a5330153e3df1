package SynoLix;

import java.util.Hashtable;

/**
 * Metadata of a column, as values carry it: the same as {@link ColumnMeta}.
 */
public class ColumnMetadata extends ColumnMeta {
	public ColumnMetadata(String name, int type, String typeName, Hashtable<String, String> properties) {
		super(name, type, typeName, properties);
	}
}
