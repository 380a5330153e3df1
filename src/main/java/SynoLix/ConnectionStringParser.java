package SynoLix;

/**
 * Reads connection settings into requests and queries.
 */
class ConnectionStringParser {
	/**
	 * Returns a new request; with custom headers, each "Name: value" line of the CustomHeaders property is added.
	 */
	static HttpRequest createRequest(ConnectionProperties connection, boolean customHeaders) {
		HttpRequest request = new HttpRequest();
		String lines = connection.getProperty("CustomHeaders");
		if (customHeaders && !PropertyUtil.isEmpty(lines)) {
			for (String line : lines.split("\r?\n")) {
				int colon = line.indexOf(':');
				if (colon > 0) {
					request.addHeader(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
				}
			}
		}
		return request;
	}

	/**
	 * Returns true if the list of supported operators ("IS,IS_NOT,=,LIKE,IN") holds the operator.
	 */
	static boolean supportsOperator(String supportedOperators, FilterOperator operator) {
		return PropertyUtil.containsValue(operator.symbol, PropertyUtil.split(PropertyUtil.ifEmpty(supportedOperators, ""), ","));
	}

	/**
	 * Sets each property of the connection's table that has a value (its own or the table's default) into the parameters.
	 */
	static void applyProperties(ParameterSet parameters, ConnectionProperties connection) {
		String[] table = connection.getPropertyDefinitions();
		for (int i = 0; i + 19 <= table.length; i += 19) {
			String value = connection.getProperty(table[i]);
			if (value != null) {
				parameters.set(table[i], value);
			}
		}
	}

	/**
	 * Puts into the map, for each column, the value of its property (or the default; none if that is empty)
	 * as the key and the column's name as the value; a later column replaces an earlier one only with overwrite.
	 */
	static void parse(java.util.Map<String, String> into, ColumnList<? extends ColumnInfo> columns, String property, boolean overwrite, String defaultValue) {
		for (ColumnInfo column : columns) {
			String key = PropertyUtil.ifEmpty(column.getProperty(property), defaultValue);
			if (!PropertyUtil.isEmpty(key) && (overwrite || !into.containsKey(key))) into.put(key, column.getName());
		}
	}
}
