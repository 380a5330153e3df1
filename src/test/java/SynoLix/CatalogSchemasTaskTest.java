package SynoLix;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

class CatalogSchemasTaskTest {
	private final String[] names = { "CATALOG_NAME", "SCHEMA_NAME", "DEFAULT_CHARACTER_SET_NAME", "DEFAULT_COLLATION_NAME", "SQL_PATH" };

	/**
	 * Builds five VARCHAR columns and lists the schemas of a catalog holding "sales" then "hr".
	 * Rows come back in that order.
	 */
	private ResultTable schemata() throws Exception {
		ColumnMeta[] columns = new ColumnMeta[names.length];
		for (int i = 0; i < names.length; i++) {
			columns[i] = new ColumnMeta(names[i], Types.VARCHAR, "VARCHAR", new Hashtable<String, String>());
		}
		ConnectionContext context = new ConnectionContext(new ConnectionSettings(new FormatSettings("yyyy-MM-dd", "HH:mm:ss", "yyyy-MM-dd HH:mm:ss")));
		CatalogInfo catalog = new CatalogInfo(new SchemaInfo("sales"), new SchemaInfo("hr"));
		return new CatalogSchemasTask(new TaskInfo(context, catalog), columns).listSchemas();
	}

	@Test
	void listsOneRowForEachSchema() throws Exception {
		ResultTable table = schemata();
		for (String schema : new String[] { "sales", "hr" }) {
			assertTrue(table.next());
			Object[] row = new Object[names.length];
			for (int i = 0; i < names.length; i++) {
				row[i] = table.getValue(i);
			}
			// Only the schema name varies by row. Catalog, character set and collation are fixed
			// values, and SQL_PATH is null.
			assertArrayEquals(new Object[] { "def", schema, "utf8", "utf8_general_ci", null }, row);
		}
		assertFalse(table.next());
	}

	@Test
	void readingWithoutACurrentRowIsRefused() throws Exception {
		ResultTable table = schemata();
		assertThrows(IllegalStateException.class, () -> table.getValue(0));
		// Two next() calls reach both rows and a third returns false, which leaves no current row
		// again.
		assertTrue(table.next() && table.next() && !table.next());
		assertThrows(IllegalStateException.class, () -> table.getValue(0));
	}
}
