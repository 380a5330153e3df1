package SynoLix;

/**
 * A row of attribute values, as map elements read and write it.
 */
public interface ItemRow {
	/**
	 * Raw Vectors: callers cast the names and values they read.
	 */
	java.util.Vector getAttributeNames(String pattern);

	java.util.Vector getIndexedValues(String name, boolean copy);

	void setValue(String name, String value);
}
