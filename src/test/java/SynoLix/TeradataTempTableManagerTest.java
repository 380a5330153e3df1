/*
 * Drives TeradataTempTableManager through the jdbc:teradata: driver, with each test naming its own
 * Database= so it gets a separate in-memory database seeded with a three-column orders table.
 * Tests cover making a global temporary staging copy of a table and merging staged rows back on
 * key columns. They also cover widening columns with the column updater and checking its logged
 * ALTER statement, the list of types, and the SQL rendered for an ALTER TABLE tree. Missing names,
 * columns, schemas or tables must fail with the exact error messages.
 */
package SynoLix;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.JDBCType;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

class TeradataTempTableManagerTest {
	/**
	 * This is the orders table with no catalog or schema, shared by all tests; each test's own
	 * database holds a table of that name.
	 */
	private static final TableRef ORDERS = TableRef.of(null, null, "orders").build();

	private TeradataTempTableManager manager(String database) throws Exception {
		HashMap<String, String> properties = new HashMap<String, String>();
		// A distinct database name per test keeps one test's tables out of another's, since the
		// in-memory databases outlive their connections.
		properties.put("url", "jdbc:teradata:Server=td;Database=" + database);
		TeradataTempTableManager manager = new TeradataTempTableManager(new ProviderConfig(properties));
		// Only the CREATE's side effect is needed, so its result is closed at once.
		manager.execute(new NativeStatement(SqlStatement.of("CREATE TABLE orders (id INT, item VARCHAR(10), price DECIMAL(5,2))"), 1)).close();
		return manager;
	}

	/**
	 * Runs a query and turns each row into its values joined by single spaces, so id 1, item pen,
	 * price 1.50 gives "1 pen 1.50". An empty result gives an empty list.
	 */
	private List<String> rows(JdbcProvider provider, String sql) throws Exception {
		NativeResult result = provider.execute(new NativeStatement(SqlStatement.of(sql), 1));
		DataSet data = provider.openDataSet(result, new DataSetOptions(), 0);
		List<String> rows = new ArrayList<String>();
		// next returns null after the last row.
		for (Row row = data.next(); row != null; row = data.next()) {
			rows.add(String.join(" ", row.values()));
		}
		result.close();
		return rows;
	}

	private static ColumnInfo column(String name, int type, int length, int precision, int scale) {
		// The JDBC type name comes from the java.sql.Types code, so Types.VARCHAR gives "VARCHAR".
		// Length, precision and scale are then set on the public fields.
		ColumnInfo column = new ColumnInfo(name, type, JDBCType.valueOf(type).getName(), new Hashtable<String, String>());
		column.length = length;
		column.precision = precision;
		column.scale = scale;
		return column;
	}

	@Test
	void createTempTableDropsAndMakesAgainAnExistingGlobalTemporaryTableWithTheOriginalColumns() throws Exception {
		TeradataTempTableManager manager = manager("create");
		manager.createTempTable(ORDERS, TableRef.of(null, null, "stage").build(), false, null);
		manager.execute(new NativeStatement(SqlStatement.of("INSERT INTO stage VALUES (1, 'old', 9.00)"), 1)).close();
		// The second call is given the quoted name "stage", the flag true and id as key. The name
		// comes back unquoted and the row inserted before is gone, so the table was dropped and
		// made anew rather than kept.
		TableRef stage = manager.createTempTable(ORDERS, TableRef.of(null, null, "\"stage\"").build(), true, new TableOptions("id"));

		assertEquals("stage", stage.getFullName());
		assertEquals(List.of(), rows(manager, "SELECT * FROM stage"));
		// The new table is listed as GLOBAL TEMPORARY, and its columns keep the original sizes:
		// item's length 10 and price's scale 2.
		assertEquals(List.of("GLOBAL TEMPORARY"), rows(manager, "SELECT TABLE_TYPE FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = 'stage'"));
		ColumnInfo[] columns = manager.getColumns(null, null, "stage", null);
		assertEquals("item", columns[1].getName());
		assertEquals(10, columns[1].getLength());
		assertEquals(2, columns[2].getScale());
	}

	@Test
	void createTempTableRefusesAMissingNameOrColumns() throws Exception {
		TeradataTempTableManager manager = manager("refuse");
		TableRef stage = TableRef.of(null, null, "stage").build();
		// An empty original name fails at once, and the message names the temp table with the
		// reason in square brackets.
		ComponentException noName = assertThrows(ComponentException.class, () -> manager.createTempTable(TableRef.of(null, null, "").build(), stage, false, null));
		assertEquals("[TeradataTempTableManager] Failed to create the temp table 'stage'. Error message: [Lack of the original table name or temp table name.].", noName.getMessage());
		// A table that does not exist yields no columns, which is a failure of its own.
		ComponentException noColumns = assertThrows(ComponentException.class, () -> manager.createTempTable(TableRef.of(null, null, "none").build(), stage, false, null));
		assertTrue(noColumns.getMessage().endsWith("[Lack of the column information.]."), noColumns.getMessage());
	}

	@Test
	void mergeToMergesTheStagedRowsIntoTheOriginalTableOnTheKeyColumns() throws Exception {
		TeradataTempTableManager manager = manager("merge");
		TableRef stage = manager.createTempTable(ORDERS, TableRef.of(null, null, "stage").build(), false, null);
		manager.execute(new NativeStatement(SqlStatement.of("INSERT INTO orders VALUES (1, 'pen', 1.50), (2, 'ink', 2.00)"), 1)).close();
		manager.execute(new NativeStatement(SqlStatement.of("INSERT INTO stage VALUES (2, 'old', 9.00), (3, 'cap', 3.00)"), 1)).close();

		// The upper-case key "ID" still matches column id. Row 2 takes the staged values, row 3 is
		// added, row 1 is left alone, and the staged rows stay in stage afterwards.
		manager.mergeTo(ORDERS, stage, new TableOptions("ID"));
		assertEquals(List.of("1 pen 1.50", "2 old 9.00", "3 cap 3.00"), rows(manager, "SELECT * FROM orders ORDER BY id"));
		assertEquals(List.of("2 old 9.00", "3 cap 3.00"), rows(manager, "SELECT * FROM stage ORDER BY id"));
	}

	@Test
	void mergeToRefusesAMissingNameTableOrSchema() throws Exception {
		TeradataTempTableManager manager = manager("mergeErrors");
		TableRef stage = TableRef.of(null, null, "stage").build();
		// With a null temp table, both names in the message show as UNKNOWN.
		ComponentException noName = assertThrows(ComponentException.class, () -> manager.mergeTo(ORDERS, null, null));
		assertEquals("[TeradataTempTableManager] Failed to merge temp table 'UNKNOWN' to table 'UNKNOWN'. Error message: [Both the source table name and the temp table name are required.].", noName.getMessage());
		ComponentException noSchema = assertThrows(ComponentException.class, () -> manager.mergeTo(TableRef.of(null, null, "none").build(), stage, null));
		assertTrue(noSchema.getMessage().endsWith("[Failed to retrieve the source table schema]."), noSchema.getMessage());
		// stage was never created in this database, so the database's own not-found text is
		// carried in the message, with the table name quoted.
		ComponentException noStage = assertThrows(ComponentException.class, () -> manager.mergeTo(ORDERS, stage, null));
		assertTrue(noStage.getMessage().contains("to table '\"stage\"'. Error message: [Table \"stage\" not found"), noStage.getMessage());
	}

	@Test
	void theColumnUpdaterWidensAVarcharAndADecimalColumn() throws Exception {
		List<String> log = new ArrayList<String>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) { log.add(record.getMessage()); }
			public void flush() { }
			public void close() { }
		};
		// The updater's statements are logged at FINE on the logger named after DriverLogger, and
		// the handler added here gathers their messages.
		Logger logger = Logger.getLogger(DriverLogger.class.getName());
		logger.setLevel(Level.FINE);
		logger.addHandler(handler);
		TeradataTempTableManager manager = manager("alter");
		// ITEM asks for length 25 against 10, and price asks for 7,3 against 5,2. id's request
		// changes nothing, so the returned count is 2.
		ColumnInfo[] wider = { column("ITEM", Types.VARCHAR, 25, 25, 0), column("price", Types.DECIMAL, 7, 7, 3), column("id", Types.INTEGER, 5, 5, 0) };
		assertEquals(2, manager.createColumnUpdater().updateColumns(ORDERS, wider));
		// The handler and level are reset so later tests do not log into this list.
		logger.removeHandler(handler);
		logger.setLevel(null);

		// The first logged statement uses the ADD form and gives ITEM 30 rather than the 25 asked
		// for, which is the length the table then reports.
		assertEquals("[ColumnTypeUpdater] ALTER TABLE \"orders\" ADD \"ITEM\" CHARACTER VARYING(30)", log.get(0));

		ColumnInfo[] columns = manager.getColumns(null, null, "orders", null);
		assertEquals(30, columns[1].getLength());
		assertEquals(7, columns[2].getPrecision());
		assertEquals(3, columns[2].getScale());
	}

	@Test
	void theColumnUpdaterRefusesAMissingTableOrColumn() throws Exception {
		// alterColumn is reached through the concrete JdbcColumnUpdater, and a null table and
		// column fail with a message naming what is lacking.
		JdbcColumnUpdater updater = (JdbcColumnUpdater) manager("alterErrors").createColumnUpdater();
		Exception error = assertThrows(Exception.class, () -> updater.alterColumn(null, null, null, 1));
		assertTrue(error.getMessage().startsWith("Lack of the table name or the column information"), error.getMessage());
	}

	@Test
	void listsTheTeradataTypesAndWritesAStatementTree() throws Exception {
		TeradataTempTableManager manager = manager("types");
		Vector<TypeInfo> types = manager.getTypeInfos();
		// The list holds 17 types in a fixed order: index 11 is DECIMAL, with precision and scale
		// filled into {0} and {1}, and the last is TIMESTAMP_TZ.
		assertEquals(17, types.size());
		assertEquals("DECIMAL({0},{1})", types.get(11).createFormat);
		assertEquals("TIMESTAMP_TZ", types.get(16).localTypeName);

		ColumnList<ColumnDef> columns = new ColumnList<ColumnDef>();
		columns.add(ColumnDefs.fromColumn(column("item", Types.VARCHAR, 40, 40, 0)));
		// Renaming the definition after it is made from item shows the SQL uses the definition's
		// own name. With these flags the statement renders IF EXISTS and ADD COLUMN, and the
		// schema is quoted ahead of the table.
		columns.get(0).name = "note";
		AlterTableStatement statement = new AlterTableStatement(true, new AlterColumnsClause(columns, true, false));
		statement.setTable(TableRef.of(null, "sales", "orders").build());
		assertEquals("ALTER TABLE IF EXISTS \"sales\".\"orders\" ADD COLUMN \"note\" VARCHAR(40)", manager.toSql(statement));
	}
}
