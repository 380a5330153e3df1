package SynoLix;

/**
 * The snapshot of a resource (its StructureDefinition's elements) as columns, each with its properties
 * (ElementMap, other:internalname ...).
 */
public class FeedSnapshot {
	private final ColumnList<ColumnInfo> columns;

	public FeedSnapshot(ColumnList<ColumnInfo> columns) {
		this.columns = columns;
	}

	public ColumnList<ColumnInfo> getProperties() {
		return columns;
	}
}
