package SynoLix;

/**
 * A data type of a source: its name and java.sql.Types number (and the number it maps to, if another), its size, how
 * CREATE TABLE writes it (the format, with {0} and {1} for its parameters) and the other names it goes by.
 */
public class TypeInfo {
	public String typeName;
	public int dataType;
	public int mappedDataType;
	public int columnSize;
	public String createFormat;
	public String createParams;
	public String localTypeName;
	public boolean fixedSize;
	public boolean sizeOptional;
	public String defaultPrecision;
	public String defaultScale;
	public String[] aliases;
}
