package SynoLix;

public interface RecordSink extends ResultHandler
{
	void openGroup(int level, String returnGroupName);
	
	public void startElement(String namespace, int size, String elementName);
	
	public void closeGroup(int level, String returnGroupName);
	
	public void skipGroup(int level, String returnGroupName);
	
	public void writeText(String value);
	
	public void writeField(String returnFieldName, byte[] value, boolean isNull);
	
	public void writeCharsetField(String returnFieldName, String valueCharSet, byte[] value, boolean[] isNull);
	
	public void writeNullField(String returnFieldName);
	
	public void appendCharsetField(String returnFieldName, String valueCharSet, byte[] value, boolean[] isNull);
	
	public void writeElement(String namespace, String elementName, byte[] value);
	
	public void startField(String returnFieldName);
	
	public void writeRaw(String value);
}
