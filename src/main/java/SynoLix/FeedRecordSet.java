/*
 * Wraps one feed record and its columns as a record set through the base constructor.
 */
package SynoLix;

public class FeedRecordSet extends RecordSet{
  
  public FeedRecordSet(FeedRecord feedRecord, ColumnList<FieldDefinition> columns) {
    super(feedRecord, columns);
  }
}
