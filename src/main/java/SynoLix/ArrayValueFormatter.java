package SynoLix;

import java.util.Hashtable;
import java.util.List;

/**
 * Base for formatters that turn a list of array element values into one string and back. create
 * picks the subclass from the ArrayValueFormat setting.
 */
public abstract class ArrayValueFormatter {
	/**
	 * The Array Column Meta.
	 */
	protected final ColumnMeta columnMeta;

	/**
	 * The Array Value Reader.
	 */
	protected final ValueReader valueReader;

	/**
	 * The Array Value Format Meta settings.
	 */
	protected final FormatSettings formatSettings;

	/**
	 * The Data Type Info.
	 */
	protected final DataTypeInfo typeInfo;

	/**
	 * Constructs the Array Value Formatter.
	 * 
	 * @param columnMeta The Array columnMeta.
	 * @param valueReader The Array value reader.
	 * @param formatSettings The Array value format format settings.
	 * @param typeInfo The DataTypeInfo.
	 */
	protected ArrayValueFormatter(ColumnMeta columnMeta, ValueReader valueReader, FormatSettings formatSettings,
			DataTypeInfo typeInfo) {
		this.columnMeta = columnMeta;
		this.valueReader = valueReader;
		this.formatSettings = formatSettings;
		this.typeInfo = typeInfo;
	}

	/**
	 * Creates the Array Value Formatter from the given context.
	 * 
	 * @param context The context.
	 * @param columnMeta The Array Column Meta.
	 * @return The Array value format handler, or null if no format is set.
	 * @throws Exception if initialization fails.
	 */
	public static ArrayValueFormatter create(ConnectionContext context, ColumnMeta columnMeta)
			throws Exception {
		// Without an ArrayValueFormat setting, array columns are left unformatted and the caller
		// gets null rather than an exception.
		String format = context.getSetting(SettingKey.ArrayValueFormat,null);
		if(format == null){
		    return null;
        }

		// keep only the primary types of the column
		List primaryTypes = TypeHints.getPrimaryTypes(columnMeta);
		// When the column names an element type, it is attached to each primary type hint as
		// SystemDataType.
		String systemDataType = columnMeta.getProperty("ArrayValueTypeName");
		if(!PropertyUtil.isNullOrEmpty(systemDataType)){
		  Hashtable<String,String> props = new Hashtable<String,String>();
		  props.put("SystemDataType",systemDataType);
		  primaryTypes = TypeHints.withProperties(primaryTypes,props);
		}
		DataTypeInfo typeInfo = (DataTypeInfo)context.getComponent(DataTypeInfo.class);

		int valueType;
		// ArrayValueType may be a numeric type code or a type name. Numeric text is used as is,
		// and anything else goes through SqlTypes.parseType.
		String typeId = columnMeta.getProperty("ArrayValueType");
		if(PropertyUtil.isNumeric(typeId)){
			valueType = PropertyUtil.toInt(typeId);
		}else{
			valueType = SqlTypes.parseType(typeId);
		}
		// Element scale and precision fall back to the array column's own values when the property
		// is missing or not numeric.
		int valueScale;
		if(PropertyUtil.isNumeric(columnMeta.getProperty("ArrayValueScale"))){
			valueScale = PropertyUtil.toInt(columnMeta.getProperty("ArrayValueScale"));
		}else{
			valueScale = columnMeta.getScale();
		}
		int valuePrecision;
		if(PropertyUtil.isNumeric(columnMeta.getProperty("ArrayValuePrecision"))){
			valuePrecision = PropertyUtil.toInt(columnMeta.getProperty("ArrayValuePrecision"));
		}else{
			valuePrecision = columnMeta.getPrecision();
		}
		// The element meta copies every attribute of the array column except type, precision,
		// scale and type hints, which here describe one element.
		SimpleColumnMeta valueMeta = new SimpleColumnMeta(columnMeta.getCatalogName(),
				    columnMeta.getSchemaName(),
				    columnMeta.getTableName(),
				    columnMeta.getBaseTableName(),
				    columnMeta.getBaseColumnName(),
				    columnMeta.getName(),
				    columnMeta.getLabel(),
				    valueType,
				    columnMeta.getTypeName(),
				    columnMeta.getLength(),
				    valuePrecision,
				    valueScale,
				    columnMeta.getNullable(),
				    columnMeta.getAutoIncrement(),
				    columnMeta.getReadOnly(),
				    columnMeta.getKeyFlag(),
				    columnMeta.getUnique(),
				    columnMeta.getDefaultValue(),
				    columnMeta.getDescription(),
				    columnMeta.getOrdinal(),
				    columnMeta.getFlags(),
				    primaryTypes);	

		ValueReader valueReader;
		// Temporal element types get their own reader, and every other type uses the general
		// factory.
		switch (valueType) {
		// date, time and timestamp types
		case 91:
		case 92:
		case 93:
			valueReader = TemporalReaderFactory.create(context, valueMeta);
			break;
		default:
			valueReader = ReaderFactory.create(context, valueMeta);
			break;
		}

		// Only JSON is supported, compared ignoring case. Any other value that is set raises an
		// error instead of returning null.
		if(PropertyUtil.equalsIgnoreCase("JSON", format)){
			ArrayValueFormatter formatHandler =  new JsonArrayFormatter(valueMeta,
					valueReader, 
			        context.getSettings().getFormatSettings(),
					typeInfo);
			// The formatter is opened before it is returned, so a caller never receives an
			// unopened one.
			formatHandler.open();
			return formatHandler;
		} else {
		    throw ErrorFactory.create(ErrorSource.CORE, "The Array Value Format '" + format + "' is unsupported.");
		}
	}

	/**
	 * Opens this Formatter.
	 * @throws Exception if initialization fails.
	 */
	public abstract void open() throws Exception;

	/**
	 * Formats the given list to a string.
	 * @param values The value list that needs to be formatted.
	 * @return The formatted string.
	 * @throws Exception if formatting fails.
	 */
	public abstract String format(List<Object> values) throws Exception;

	/**
	 * Parses the given string to a value list.
	 * @param value The input string that needs to be parsed.
	 * @return The parsed Value list.
	 * @throws Exception if parsing fails.
	 */
	public abstract List<Object> parse(String value) throws Exception;

	/**
	 * @return Returns the columnMeta.
	 */
	public ColumnMeta getColumnMeta() {
		return columnMeta;
	}
}
