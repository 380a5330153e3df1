package SynoLix;

/**
 * An element whose records are read, as the provider names it when it expands its columns.
 */
public class RecordSet extends ElementNode {
	public RecordSet(String name) {
		super(name);
	}
}
