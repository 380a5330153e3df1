package SynoLix;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.Test;

class BatchExecutorTest {
	private static final TableRef ORDERS = TableRef.of(null, null, "orders").build();

	/** Rows of values in memory, under columns of the names. */
	static class Rows implements RowSource {
		private final ColumnInfo[] columns;
		private final Object[][] rows;
		private int current = -1;

		Rows(String[] names, Object[]... rows) {
			columns = new ColumnInfo[names.length];
			for (int i = 0; i < names.length; i++) {
				columns[i] = new ColumnInfo(names[i], Types.VARCHAR, "VARCHAR", new Hashtable<String, String>());
				columns[i].length = 20;
			}
			this.rows = rows;
		}

		public ColumnInfo[] getColumns() {
			return columns;
		}

		public boolean next() {
			return ++current < rows.length;
		}

		public Object getValue(int index) {
			return rows[current][index];
		}
	}

	/** A config of an in-process H2 database of the name. */
	static DataSourceConfig config(String database) {
		HashMap<String, String> properties = new HashMap<String, String>();
		properties.put("driver", "org.h2.Driver");
		properties.put("url", "jdbc:h2:mem:" + database + ";DATABASE_TO_UPPER=FALSE;DB_CLOSE_DELAY=-1");
		return new DataSourceConfig(properties);
	}

	/** Runs the statement on the access; returns its rows, each as its values joined by blanks. */
	static List<String> run(JdbcDataAccess access, String sql) throws Exception {
		QueryResult result = access.executeStatement(access.prepareStatement(new SqlQuery(sql)));
		List<String> rows = new ArrayList<String>();
		RowCursor cursor = result.rows == null ? null : new RowCursor(result.rows);
		for (Row row = cursor == null ? null : cursor.next(); row != null; row = cursor.next()) {
			rows.add(String.join(" ", row.values()));
		}
		return rows;
	}

	private static DataConnection connection(String database, String... statements) throws Exception {
		DataConnection connection = new DataConnection(config(database));
		for (String statement : statements) {
			run(connection, statement);
		}
		return connection;
	}

	private static Rows rows(Object[]... values) {
		return new Rows(new String[] { "item", "note" }, values);
	}

	@Test
	void executeBatchInsertsEachRow() throws Exception {
		DataConnection connection = connection("batch", "CREATE TABLE orders (item VARCHAR(20), note VARCHAR(20))", "INSERT INTO orders VALUES ('pen', 'a'), ('ink', 'b')");

		BatchResult result = new BatchExecutor(connection).executeBatch(rows(new Object[] { "cap", "x" }, new Object[] { "pad", "y" }), ORDERS, new ExecutionOptions());
		assertEquals(2, result.rowCount);
		assertNull(result.error);
		assertEquals(List.of("pen a", "ink b", "cap x", "pad y"), run(connection, "SELECT * FROM orders"));
	}

	@Test
	void option1ResetsAndPreparesTheTableFirst() throws Exception {
		DataConnection connection = connection("batchReset", "CREATE TABLE orders (old INT)", "INSERT INTO orders VALUES (1)");
		ExecutionOptions options = new ExecutionOptions();
		options.set(1, true);

		assertEquals(1, new BatchExecutor(connection).executeBatch(rows(new Object[] { "cap", "x" }), ORDERS, options).rowCount);
		assertEquals(List.of("20 item", "20 note"), run(connection, "SELECT COLUMN_NAME, CHARACTER_MAXIMUM_LENGTH FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = 'orders' ORDER BY 1"));
		assertEquals(List.of("cap x"), run(connection, "SELECT * FROM orders"));
	}

	@Test
	void aFailingRowIsKeptAsTheErrorAndAMissingTableFails() throws Exception {
		DataConnection connection = connection("batchErrors", "CREATE TABLE orders (item VARCHAR(20), note VARCHAR(3))", "INSERT INTO orders VALUES ('pen', 'a')");

		BatchResult result = new BatchExecutor(connection).executeBatch(rows(new Object[] { "cap", "too long" }, new Object[] { "pad", "y" }), ORDERS, new ExecutionOptions());
		assertEquals(2, result.rowCount);
		assertTrue(result.error.getMessage().contains("Value too long"), result.error.getMessage());
		assertEquals(List.of("pen a", "pad y"), run(connection, "SELECT * FROM orders"));
		Exception missing = assertThrows(Exception.class, () -> new BatchExecutor(connection).executeBatch(rows(), TableRef.of(null, null, "none").build(), new ExecutionOptions()));
		assertTrue(missing.getMessage().contains("Table \"none\" not found"), missing.getMessage());
	}
}
