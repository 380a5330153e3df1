package SynoLix;

/**
 * The kind of text a {@link RowParser} reads: JSON (through Jackson) or XML (through the JDK's parser and XPath).
 */
public enum ParseMode {
	JSON, XML
}
