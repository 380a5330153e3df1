package SynoLix;

public class FeedRecordSet extends RecordSet{
  
  public FeedRecordSet(FeedRecord feedRecord, ColumnList<FieldDefinition> nrsColumns) {
    super(feedRecord, nrsColumns);
  }
}
