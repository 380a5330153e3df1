/*
 * Turns SQL filters and ORDER BY items into FHIR search URL parameters, under rules that depend on
 * the server type. canPushFilter records each accepted filter in the filters table, keyed by
 * lower-cased column name. pushOrderBy builds a comma-led sort clause. buildUrl later joins the
 * table name, the sort and the filter string from buildQueryString into the url field.
 * buildCountParam and buildPostBody put a _count parameter in front of the same filter string.
 */
package SynoLix;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class FhirSearchQueryBuilder extends QueryBuilderBase{

	private boolean            sortEnabled;
	private String             orderClause     = "";
	String serverType;
	public FhirSearchQueryBuilder(SqlContext session, ConnectionMeta cm,String serverType,boolean sortEnabled) {
		super(session, cm);
		this.serverType = serverType;
		this.sortEnabled = sortEnabled;
		
	}

	@Override
	public boolean canPushFilter(FilterOperator op, Operand col, Operand val, boolean hasParent) throws ScriptException {
		boolean isSupported = false;
		// Only one filter per column is pushed; a second condition on a column already in the
		// table is refused.
		if (filters.containsKey(col.getColumnRef().getName().toLowerCase())) {
			return false;
		}
		if (hasParent) {
			return false;
		}
		// InterSystems servers accept only IN and EQUAL, and LIKE is refused for every server.
		if (PropertyUtil.equalsIgnoreCase(serverType, "InterSystems") && !op.equals(FilterOperator.IN) && !op.equals(FilterOperator.EQUAL)) {
			return false;
		}
		if(op.equals(FilterOperator.LIKE)){
			return false;
		}
		// Azure refuses IN and NOT IN, and AWS additionally refuses IS and IS NOT.
		if(PropertyUtil.equalsIgnoreCase(serverType, "Azure") && (op.equals(FilterOperator.IN) || op.equals(FilterOperator.NOT_IN))){
			return false;
		}
		if(PropertyUtil.equalsIgnoreCase(serverType, "AWS") && (op.equals(FilterOperator.IS) || op.equals(FilterOperator.IS_NOT) || op.equals(FilterOperator.IN) || op.equals(FilterOperator.NOT_IN))){
			return false;
		}
		// The column must be marked filterable and must list this operator among its supported
		// operators.
		if(PropertyUtil.toBoolean(col.column.getProperty("other:filterable"),false) && ConnectionStringParser.supportsOperator(col.column.getProperty("other:supportedoperators"), op) ){
			if(PropertyUtil.toBoolean(col.column.getProperty("other:filterable"),false)){
				String value = null;
				// IS and IS NOT become the literal values "true" and "false"; any other operator
				// takes the escaped single value, and if that is empty, the joined value list.
				if (op.equals(FilterOperator.IS)) {
					value = "true";
				} else if (op.equals(FilterOperator.IS_NOT)) {
					value = "false";
				}
				if(PropertyUtil.isNullOrEmpty(value)){
					value = PropertyUtil.ifEmpty(value,FhirUtil.escapeFilterValue(val.value));
				}
				if(PropertyUtil.isNullOrEmpty(value) && val.values.size()!=0){
					value = formatValueList(val.values);
				}
				PushedFilter filter = new PushedFilter(col.value, value, op,col.column);
				// Stored under the lower-cased column name, the same key shape the duplicate check
				// above looks up.
				filters.put(col.column.getName().toLowerCase(), filter);
				isSupported = true;
			}
		}
		return isSupported;
	}
	/**
	 * Escapes each item and joins the items with commas, dropping the trailing comma; ["a","b"]
	 * gives "a,b" when escaping leaves them unchanged, and an empty list gives "".
	 */
	public String formatValueList(List<String> valueList){
		String pattern ="{0},";
		String joined="";
		for(String item : valueList){
			joined = joined + PropertyUtil.format(pattern, new String[]{FhirUtil.escapeFilterValue(item)});
		}
		return PropertyUtil.isNullOrEmpty(joined)?"":joined.substring(0,joined.length()-1);
	}
	/**
	 * Puts the FHIR comparison prefix from operatorCode in front of the value, so 5 under the
	 * greater-than operator becomes "gt5".
	 */
	public String buildFilterParam(String value, String operator) {
		String pattern = "{0}{1}";
		return PropertyUtil.format(pattern, new String[] { operatorCode(operator), value });
	}

	/**
	 * Each filter becomes "&tag=value", so the result starts with '&' and callers strip the first
	 * character. The tag is the searchtagname property or the lower-cased column name. The
	 * parameters come in the Hashtable's enumeration order, not in the order the filters were
	 * added.
	 */
	public String buildQueryString(Hashtable queryFilters) throws ScriptException {
		String pattern = "&{0}={1}";
		String queryStr = "";
		for (Enumeration e = queryFilters.keys(); e.hasMoreElements();) {
			PushedFilter filter = (PushedFilter) queryFilters.get((String) e.nextElement());
			String operator = filter.getOperator().name();
			String searchTagName = PropertyUtil.ifEmpty(filter.getColumn().getProperty("other:searchtagname"), filter.getColumn().getName().toLowerCase());
			String originalType = filter.getColumn().getProperty("other:originaldatatype");
			// A sprangetype property on the column overrides the SQL operator name.
			if(!PropertyUtil.isNullOrEmpty(filter.getColumn().getProperty("other:sprangetype"))){
				operator = filter.getColumn().getProperty("other:sprangetype");
			}
			// The tag is rewritten by mapFilterOperator unless the server is InterSystems and the
			// operator is IN.
			if(!PropertyUtil.equalsIgnoreCase(serverType, "InterSystems") || !PropertyUtil.equalsIgnoreCase(operator, "in")){
				searchTagName = FhirUtil.mapFilterOperator(searchTagName, operator, originalType);
			}
			String value = filter.getValue();
			// Datetime values are re-rendered in the fixed pattern before they are sent.
			if(PropertyUtil.equalsIgnoreCase(originalType,"datetime")){
				DateTime dateTime = DateTime.parse(value);
				value = dateTime.format("yyyy-MM-dd'T'HH:mm:ss.fffzzz");
			}
			// Only numeric, date-like and period-like original types get the comparison prefix;
			// other types pass the value unchanged.
			String queryValue = PropertyUtil.listContains("integer,integer64,decimal,date,dateTime,instant,Period,Timing,data,quantity",originalType,true)?
					buildFilterParam(value, operator):value;
			// InterSystems gets the value as it is; every other server has the '@' sign encoded.
			if(PropertyUtil.equalsIgnoreCase(serverType,"InterSystems")){
				queryStr = queryStr + PropertyUtil.format(pattern,
						new String[] { searchTagName, queryValue });
			}else{
				queryStr = queryStr + PropertyUtil.format(pattern,
						new String[] { searchTagName, FhirUtil.encodeAtSign(queryValue) });
			}
			
			appendUrl(queryStr);
		}
		return queryStr;
	}
	/**
	 * The "?" prefix is added only for a root schema on servers other than Azure and AWS; for
	 * example, a root schema with page size 50 and no filters gives "?_count=50", and filters
	 * follow as "&tag=value".
	 */
	public String buildCountParam(ResourceSchema schema, Integer maxPageSize, String serverType) throws ScriptException {
		String prefix = "";
		if (schema.isRoot()) {
			prefix = ((PropertyUtil.equalsIgnoreCase(serverType, "Azure") || PropertyUtil.equalsIgnoreCase(serverType, "Aws"))) ? ""
					: "?";
		}
		return prefix + "_count=" + maxPageSize + ""
				+ PropertyUtil.ifEmpty(buildQueryString(getFilters()), "");
	}

	/**
	 * The path is the parenttable property, or else the table name. A SELECT with ORDER BY appends
	 * "?_sort=" and the sort clause without its leading comma. With checkCapabilities set, the URL
	 * is switched to the _search endpoint and no filters are added; otherwise the filters follow a
	 * "?", with their leading '&' dropped.
	 */
	public String buildUrl(String baseUrl, boolean checkCapabilities) throws ScriptException {
		url = baseUrl + PropertyUtil.ifEmpty(table.get("other:parenttable"), table.getName());
		if (statementType == StatementType.SELECT) {
			if (((SelectStatement) statement).getOrderBy().size() > 0) {
				appendUrl("?" + "_sort=" + orderClause.substring(1));
			}
		}
		if (checkCapabilities) {
			// String.replace changes every "?" to "/_search?"; a URL without one simply gets
			// "/_search" appended.
			url = url.contains("?") ? url.replace("?", "/_search?") : url + "/_search";
		} else {
			Hashtable queryParams = getFilters();
			if (queryParams.size() > 0) {
				url = url + "?" + buildQueryString(queryParams).substring(1);
			}
		}
		finishBuild();
		return url;
	}

	@Override
	public boolean pushOrderBy(OrderItem oi) {
		try {
			if(!sortEnabled){
				return false;
			}
			String str = "";
			String searchTagName = columns.getColumn(oi.getColumnName()).getProperty("other:searchtagname");
			boolean isSortable = PropertyUtil.toBoolean(columns.getColumn(oi.getColumnName()).getProperty("other:filterable"), false);
			if(isSortable){
				if (oi.getOrder() == SortOrder.Desc) {
					str = "-";
				}
				orderClause = orderClause + "," + str + searchTagName;
				return true;
			}else{
				unsupportedClauses.add(new UnsupportedClause(oi, ClauseType.OrderBy));
				return false;
			}
		} catch (ScriptException e) {
			this.unsupportedClauses.add(new UnsupportedClause(oi, ClauseType.OrderBy));
		}
		return false;
		 
	}

	/**
	 * Null or empty text leaves the URL unchanged.
	 */
	public void appendUrl(String urlStr) {
		if (!PropertyUtil.isNullOrEmpty(urlStr)) {
			url = url + urlStr;
		}
	}
	/**
	 * The map is rebuilt on every call, and HashMap.get returns null for any operator not listed,
	 * such as IN or LIKE.
	 */
	private String operatorCode(String operatorFull) {
		HashMap<String, String> opList = new HashMap<>();
		opList.put(FilterOperator.EQUAL.toString(), "eq");
		opList.put(FilterOperator.NOT_EQUAL.toString(), "ne");
		opList.put(FilterOperator.BIGGER.toString(), "gt");
		opList.put(FilterOperator.BIGGER_EQUAL.toString(), "ge");
		opList.put(FilterOperator.SMALLER.toString(), "lt");
		opList.put(FilterOperator.SMALLER_EQUAL.toString(), "le");
		return opList.get(operatorFull);
	}

	/**
	 * Returns the form body of a POST search: _count and the pushed filters.
	 */
	public String buildPostBody(PageHandler pageHandler, Integer pageSize, String serverType) throws ScriptException {
		// Reuses the count-and-filters string, with the schema built from false deciding whether a
		// "?" prefix appears.
		return buildCountParam(new ResourceSchema(false), pageSize, serverType);
	}
}
