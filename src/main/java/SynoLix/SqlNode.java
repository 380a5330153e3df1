package SynoLix;

/**
 * A node of an SQL statement tree, written as SQL by a {@link SqlSerializer}.
 */
public interface SqlNode {
	/** Writes this node through the serializer's visit of its kind. */
	void accept(SqlSerializer serializer);
}
