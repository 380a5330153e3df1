/*
 * Declares the callbacks a record writer receives: groups opened, closed or skipped by level and
 * name, plus fields, null fields, text, elements and raw strings.
 */
package SynoLix;

public interface RecordSink extends ResultHandler
{
	void openGroup(int level, String returnGroupName);
	
	public void startElement(String pNamespace, int pSize, String pElementName);
	
	public void closeGroup(int level, String returnGroupName);
	
	public void skipGroup(int level, String returnGroupName);
	
	public void writeText(String pValue);
	
	public void writeField(String returnFieldName, byte[] pValue, boolean pNull);
	
	/**
	 * Unlike writeField, the null flag here is passed as a boolean array.
	 */
	public void writeCharsetField(String returnFieldName, String pValueCharSet, byte[] pValue, boolean[] pNull);
	
	public void writeNullField(String returnFieldName);
	
	public void appendCharsetField(String returnFieldName, String pValueCharSet, byte[] pValue, boolean[] pNull);
	
	public void writeElement(String pNamespace, String pElementName, byte[] pValue);
	
	public void startField(String pReturnFieldName);
	
	public void writeRaw(String pValue);
}
