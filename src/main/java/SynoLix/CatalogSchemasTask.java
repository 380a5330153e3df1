/*
 * Lists the schemas of the catalog as one row each. Only the schema name varies from row to row,
 * while the catalog name, character set, collation and SQL path are fixed. The rows are wrapped,
 * with the task's context and columns, in a list-backed result table.
 */
package SynoLix;

import java.util.ArrayList;
import java.util.List;

/**
 * A task that lists the schemas of the catalog.
 *
 */
final class CatalogSchemasTask extends CatalogTask {

	public CatalogSchemasTask(TaskInfo info, ColumnMeta[] columns) throws Exception {
	    super(info, columns);
	}
	
	@Override
    public ResultTable listSchemas() throws Exception {
		
		List<Row> resultRows = new ArrayList<Row>();
        for (SchemaInfo db : getCatalog().schemas) {
            Row r = RowFactory.newRow();
            // Only SCHEMA_NAME differs between rows; the other four values are constants, and
            // SQL_PATH is always null.
            r.put("CATALOG_NAME", "def");
            r.put("SCHEMA_NAME", db.name);
            r.put("DEFAULT_CHARACTER_SET_NAME", "utf8");
            r.put("DEFAULT_COLLATION_NAME", "utf8_general_ci");          
            r.put("SQL_PATH", null);
            resultRows.add(r);
        }
        return new ListResultTable(context, resultRows, columns);
	}
}
