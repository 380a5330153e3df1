package SynoLix;

import java.util.Hashtable;
import java.util.List;

/**
 * What is known of a column's type beyond its SQL type: its type hints, each a table of properties
 * ("Primary" = "false" marks a hint that is not a primary type).
 */
public interface TypeMeta {
	List<Hashtable<String, String>> getTypes();
}
