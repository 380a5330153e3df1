package SynoLix;

/**
 * An element whose records are read, as the provider names it when it expands its columns.
 */
public class RecordSet extends ElementNode {
	public RecordSet(String name) {
		super(name);
	}

	/**
	 * The record set of a feed record: named as the record, with a child element for each of its columns.
	 */
	public RecordSet(FeedRecord record, ColumnList<? extends ColumnInfo> columns) {
		super(record.getName());
		for (ColumnInfo column : columns) {
			addChild(new ElementNode(column.getName()));
		}
	}
}
