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

	/**
	 * Returns the columns the caller registered for the resource type, or none.
	 */
	static SearchParams getSearchParams(ServerProperties params, String resourceType) {
		SearchParams columns = params.searchParams.get(resourceType.toLowerCase());
		return columns != null ? columns : new SearchParams();
	}

	static PaginationUrlFactory getPaginationUrlFactory(ServerProperties params, String resourceType, boolean byType) {
		return new PaginationUrlFactory(byType ? resourceType : "");
	}

	/**
	 * Returns what is kept for the bundle's resource across requests, made at the first call.
	 */
	static ResourceMap getResourceMap(Bundle bundle) {
		ResourceMap map = (ResourceMap) bundle.getObject("ResourceMap");
		if (map == null) {
			map = new ResourceMap();
			bundle.setAttribute("ResourceMap", map);
		}
		return map;
	}

	static Object getValue(ResourceMap map, String name) {
		return map.get(name);
	}

	static void setValue(ResourceMap map, String name, String value) {
		map.put(name, PropertyUtil.ifEmpty(value, ""));
	}

	/**
	 * Maps the name a parser infers for each column's element (its path, property, with '_' for '/') to the column.
	 */
	static void registerElementMap(java.util.HashMap elementMap, SearchParams columns, String property) {
		for (ColumnInfo column : columns) {
			String path = column.getProperty(property);
			if (!PropertyUtil.isEmpty(path)) elementMap.put(path.replace('/', '_'), column.getName());
		}
	}

	/**
	 * Puts into the element table each column's name, and each element name of the map whose column is one of them, with the column's name.
	 */
	static void buildElementTable(java.util.HashMap elementMap, SearchParams columns, TableInfo table, java.util.Hashtable elementTable) {
		for (ColumnInfo column : columns) {
			elementTable.put(column.getName(), column.getName());
			for (Object name : elementMap.keySet()) {
				if (column.getName().equalsIgnoreCase((String) elementMap.get(name))) elementTable.put(name, column.getName());
			}
		}
	}

	/**
	 * Turns each entry into a row of the table's columns: values of the element table's names are renamed to their
	 * column, the others (links, totals, elements of no column) are dropped.
	 */
	static void mapElements(java.util.HashMap elementMap, java.util.ArrayList<ScriptItem> entries, java.util.Hashtable elementTable) {
		for (ScriptItem entry : entries) {
			ScriptItem values = entry.filter("*", true);
			for (Object name : values.getAttributeNames("*")) {
				entry.removeAttribute((String) name);
			}
			for (Object name : values.getAttributeNames("*")) {
				Object column = elementTable.get(name);
				if (column != null) entry.setValue((String) column, values.get((String) name));
			}
		}
	}

	/**
	 * Parses "Name?key=value&key=value": its name and parameters (keys lower-cased, values URL-decoded if asked).
	 */
	static ParsedTableName parseTableName(ConnectionBase connection, String tableName, boolean decode) {
		String[] parts = tableName.split("\\?", 2);
		java.util.Hashtable<String, String> parameters = new java.util.Hashtable<String, String>();
		for (String parameter : parts.length > 1 ? parts[1].split("&") : new String[0]) {
			String[] pair = parameter.split("=", 2);
			String value = pair.length > 1 ? pair[1] : "";
			parameters.put(pair[0].toLowerCase(), decode ? java.net.URLDecoder.decode(value, java.nio.charset.StandardCharsets.UTF_8) : value);
		}
		return new ParsedTableName(parts[0], parameters);
	}
}
