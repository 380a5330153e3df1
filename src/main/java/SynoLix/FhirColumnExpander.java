/*
 * Turns one FHIR data type name into a flat list of LogicalColumn entries. expandColumns records
 * the node and expands the given name and type once. It then expands once more each column that
 * the first pass set aside as still composite. buildChildColumns appends leaf columns straight
 * into the shared columns list and returns the composite ones to its caller. Composite columns
 * produced in the second pass are dropped, so nesting is followed only two levels deep. The
 * columns list belongs to the instance and is never cleared, so repeated calls keep adding to the
 * same list that each call returns.
 */
package SynoLix;

import java.util.ArrayList;
import java.util.Iterator;

public class FhirColumnExpander {
	/**
	 * Accumulates every leaf column from all calls on this instance; expandColumns returns this
	 * same list, not a copy.
	 */
	private ArrayList<LogicalColumn> columns = new ArrayList<LogicalColumn>();
	/**
	 * Set by expandColumns; while it is non-null, buildChildColumns ignores name and type and
	 * emits one STRING column for the node.
	 */
	private ElementNode node;
	public static String separator;
	public static String description;

	/**
	 * Assigns through this to static fields, so the last expander constructed sets separator and
	 * description for every instance.
	 */
	public FhirColumnExpander(String separator, String description) {
		this.separator = separator;
		this.description = description;
	}

	/**
	 * Returns the whole shared columns list, not only the columns added by this call. Example for
	 * type IDENTIFIER: the first pass adds the value STRING column and defers use, type, system
	 * and period. The second pass then expands each of those four by its own type, so a deferred
	 * column typed PERIOD yields start and end DATETIME columns.
	 */
	public ArrayList<LogicalColumn> expandColumns(ElementNode node, String name, String type,
			String parentName) {
		this.node = node;
		// Build the top level
		ArrayList<LogicalColumn> logColumns = buildChildColumns(name, type,
				parentName);
		// Expand the deferred children one level
		if (logColumns != null) {
			// Only the deferred columns from the first pass are walked here.
			Iterator<LogicalColumn> columnIt = logColumns.iterator();
			while (columnIt.hasNext()) {
				LogicalColumn logColumn = columnIt.next();
				// The deferred list returned by this call is discarded. For example, a REFERENCE
				// defers identifier with type IDENTIFIER; expanding it here adds only that
				// identifier's value column, while its own use, type, system and period are lost.
				buildChildColumns(logColumn.name, logColumn.type,
						logColumn.parentName);
			}
		}
		return columns;
	}

	/**
	 * Dispatches on type, and the first matching branch wins, so the order of branches matters.
	 * Leaf columns go straight into columns, and composite ones are returned for the caller to
	 * expand. IDENTIFIER and ATTACHMENT are compared with equalsIgnoreCase and the rest with
	 * PropertyUtil.matches. Returns an empty list when node is set or the type has only leaf
	 * columns, and null for BACKBONEELEMENT.
	 */
	public ArrayList<LogicalColumn> buildChildColumns(String name, String type,
			String parentName) {
		ArrayList<LogicalColumn> deferredColumns = new ArrayList<LogicalColumn>();
		// Because node is a field, this branch is taken on every call while it is set, whatever
		// name and type are passed, and nothing is deferred.
		if (node != null) {
			columns.add(new LogicalColumn(node.getName(), "", node.getParentName(),
					"STRING"));
		} else {			
			if (PropertyUtil.equalsIgnoreCase(type, "IDENTIFIER")) {
				// Only value is a leaf here; use, type, system and period wait for the second
				// pass.
				deferredColumns.add(new LogicalColumn(name, "use", parentName, "CODE"));
				deferredColumns.add(new LogicalColumn(name, "type", parentName, "CODEABLECONCEPT"));
				deferredColumns.add(new LogicalColumn(name, "system", parentName, "URI"));
				columns.add(new LogicalColumn(name, "value", parentName, "STRING"));
				deferredColumns.add(new LogicalColumn(name, "period", parentName, "PERIOD"));
			} else if (PropertyUtil.equalsIgnoreCase(type, "ATTACHMENT")) {
				deferredColumns.add(new LogicalColumn(name, "contentType", parentName, "CODE"));
				deferredColumns.add(new LogicalColumn(name, "language", parentName, "CODE"));
				columns.add(new LogicalColumn(name, "data", parentName, "STRING"));
				columns.add(new LogicalColumn(name, "url", parentName, "STRING"));
				columns.add(new LogicalColumn(name, "size", parentName, "INTEGER"));
				columns.add(new LogicalColumn(name, "title", parentName, "STRING"));
				columns.add(new LogicalColumn(name, "creation", parentName, "DATETIME"));
				columns.add(new LogicalColumn(name, "height", parentName, "INTEGER"));
				columns.add(new LogicalColumn(name, "width", parentName, "INTEGER"));
				columns.add(new LogicalColumn(name, "frames", parentName, "INTEGER"));
				columns.add(new LogicalColumn(name, "duration", parentName, "DECIMAL"));
				columns.add(new LogicalColumn(name, "pages", parentName, "INTEGER"));
			} else if (PropertyUtil.matches(type, "REFERENCE", true)) {
				columns.add(new LogicalColumn(name, "display", parentName, "STRING"));
				columns.add(new LogicalColumn(name, "reference", parentName, "STRING"));
				deferredColumns.add(new LogicalColumn(name, "identifier", parentName, "IDENTIFIER"));
				deferredColumns.add(new LogicalColumn(name, "type", parentName, "URI"));				
			} else if (PropertyUtil.matches(type, "DOSAGE", true)) {
				deferredColumns.add(new LogicalColumn(name, "comparator", parentName,	"STRING"));
				columns.add(new LogicalColumn(name, "system", parentName, "STRING"));
			} else if (PropertyUtil.matches(type, "QUANTITY", true)) {
				deferredColumns.add(new LogicalColumn(name, "comparator", parentName,	"CODE"));
				deferredColumns.add(new LogicalColumn(name, "code", parentName, "CODE"));
				columns.add(new LogicalColumn(name, "value", parentName, "DECIMAL"));
				columns.add(new LogicalColumn(name, "unit", parentName, "STRING"));
				columns.add(new LogicalColumn(name, "system", parentName, "STRING"));
			} else if (PropertyUtil.matches(type, "NARRATIVE", true)) {
				columns.add(new LogicalColumn(name, "div", parentName, "STRING"));
				columns.add(new LogicalColumn(name, "status", parentName, "STRING"));
			} else if (PropertyUtil.matches(type, "PERIOD", true)) {
				columns.add(new LogicalColumn(name, "start", parentName, "DATETIME"));
				columns.add(new LogicalColumn(name, "end", parentName, "DATETIME"));
			} else if (PropertyUtil.matches(type, "CODEABLECONCEPT", true)) {
				columns.add(new LogicalColumn(name, "coding",	parentName, "STRING"));
				columns.add(new LogicalColumn(name, "text", parentName, "STRING"));
			} else if (PropertyUtil.matches(type, "EXTENSION", true)) {
				// The extension's name is used as the column's element name
				columns.add(new LogicalColumn(name, name, parentName,	"STRING"));
			} else if (PropertyUtil.matches(type, "META", true)) {
				// Uses the fixed column name LastUpdated instead of the passed name.
				columns.add(new LogicalColumn("LastUpdated", "lastUpdated", parentName, "DATETIME"));
			} else if (PropertyUtil.matches(type, "CODING", true)) {
				deferredColumns.add(new LogicalColumn(name, "system", parentName, "URI"));
				columns.add(new LogicalColumn(name, "version", parentName, "STRING"));
				columns.add(new LogicalColumn(name, "code", parentName, "STRING"));
				columns.add(new LogicalColumn(name, "display", parentName, "STRING"));
				columns.add(new LogicalColumn(name, "userSelected", parentName, "BOOLEAN"));

			} else if (PropertyUtil.matches(type, "HUMANNAME", true)) {
				columns.add(new LogicalColumn(name, "use", parentName, "CODE"));
				columns.add(new LogicalColumn(name, "family", parentName, "STRING"));
				columns.add(new LogicalColumn(name, "given", parentName, "STRING"));
				columns.add(new LogicalColumn(name, "prefix", parentName, "STRING"));
				columns.add(new LogicalColumn(name, "suffix", parentName, "STRING"));
				deferredColumns.add(new LogicalColumn(name, "period", parentName, "Period"));
			} else if (PropertyUtil.matches(type, "SIGNATURE", true)) {
				deferredColumns.add(new LogicalColumn(name, "type", parentName, "CODING"));
				columns.add(new LogicalColumn(name, "when", parentName, "STRING"));
				deferredColumns.add(new LogicalColumn(name, "who", parentName, "REFERENCE"));
				deferredColumns.add(new LogicalColumn(name, "onBehalfOf",	parentName, "REFERENCE"));
				deferredColumns.add(new LogicalColumn(name, "targetFormat", parentName, "CODE"));
				deferredColumns.add(new LogicalColumn(name, "sigFormat", parentName, "CODE"));
				columns.add(new LogicalColumn(name, "data", parentName, "STRING"));
			} else if (PropertyUtil.matches(type, "SAMPLEDDATA", true)) {
				columns.add(new LogicalColumn(name, "origin", parentName, "STRING"));
				columns.add(new LogicalColumn(name, "period", parentName, "DECIMAL"));
				columns.add(new LogicalColumn(name, "factor", parentName, "DECIMAL"));
				columns.add(new LogicalColumn(name, "lowerLimit",	parentName, "DECIMAL"));
				columns.add(new LogicalColumn(name, "upperLimit",	parentName, "DECIMAL"));
				deferredColumns.add(new LogicalColumn(name, "dimensions",	parentName, "POSITIVEINT"));
				columns.add(new LogicalColumn(name, "data", parentName, "STRING"));
			} else if (PropertyUtil.matches(type, "CONTACTPOINT", true)) {
				deferredColumns.add(new LogicalColumn(name, "system", parentName, "CODE"));
				columns.add(new LogicalColumn(name, "value", parentName, "STRING"));
				deferredColumns.add(new LogicalColumn(name, "use", parentName, "CODE"));
				deferredColumns.add(new LogicalColumn(name, "rank", parentName, "POSITIVEINT"));
				deferredColumns.add(new LogicalColumn(name, "period", parentName, "PERIOD"));
			} else if (PropertyUtil.matches(type, "ADDRESS", true)) {
				columns.add(new LogicalColumn(name, "text", parentName, "STRING"));
				deferredColumns.add(new LogicalColumn(name, "type", parentName, "code"));
				columns.add(new LogicalColumn(name, "line", parentName, "STRING"));
				columns.add(new LogicalColumn(name, "city", parentName, "STRING"));
				columns.add(new LogicalColumn(name, "district", parentName, "STRING"));
				columns.add(new LogicalColumn(name, "state", parentName, "STRING"));
				columns.add(new LogicalColumn(name, "postalCode", parentName, "STRING"));
				columns.add(new LogicalColumn(name, "country", parentName, "STRING"));
				deferredColumns.add(new LogicalColumn(name, "period", parentName, "PERIOD"));
				deferredColumns.add(new LogicalColumn(name, "use", parentName, "code"));
			} else if (PropertyUtil.matches(type, "POSITIVEINT", true)) {
				// The leaf type here is the lowercase int, unlike the upper-case type names used
				// elsewhere.
				columns.add(new LogicalColumn(name, "", parentName, "int"));
			} else if (PropertyUtil.matches(type, "HTTP", true)) {
				columns.add(new LogicalColumn(name, "display", parentName, "STRING"));
				columns.add(new LogicalColumn(name, "reference", parentName, "STRING"));
			} else if (PropertyUtil.matches(type, "RANGE", true)) {
				deferredColumns.add(new LogicalColumn(name, "low", parentName, "STRING"));
				deferredColumns.add(new LogicalColumn(name, "high", parentName, "STRING"));
			} else if (PropertyUtil.matches(type, "RATIORANGE", true)) {
				deferredColumns.add(new LogicalColumn(name, "lowNumerator", parentName, "STRING"));
				deferredColumns.add(new LogicalColumn(name, "highNumerator", parentName, "STRING"));
				deferredColumns.add(new LogicalColumn(name, "denominator", parentName, "STRING"));
			} else if (PropertyUtil.matches(type, "BACKBONEELEMENT", true)){
				// Returning null rather than an empty list tells expandColumns to skip its second
				// pass; nothing is added to columns.
				return null;
			} else { //Assume Primitive Or Coded
				// Types not handled above land here: these four become STRING columns, and any
				// other type string is copied unchanged as the column type.
				if (PropertyUtil.equalsIgnoreCase(type, "code")
					|| PropertyUtil.equalsIgnoreCase(type, "uri")
					|| PropertyUtil.equalsIgnoreCase(type, "reference")
					|| PropertyUtil.equalsIgnoreCase(type, "resource")) {
					columns.add(new LogicalColumn(name, "", parentName, "STRING"));
				} else {
					columns.add(new LogicalColumn(name, "", parentName, type));
				}
			}
		}
		return deferredColumns;
	}
}
