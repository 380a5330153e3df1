/*
 * Runs UpsertStatement.executeUpsert against an orders table with an integer primary key and a NOT
 * NULL item, seeded with row 1 pen, using BatchExecutorTest's helpers. Tests check that existing
 * keys are updated and new ones inserted, and that one bad row rolls back the whole batch with
 * auto-commit turned back on afterwards. A statement with no key column must be refused.
 */
package SynoLix;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.SQLException;
import java.util.List;

import org.junit.jupiter.api.Test;

class UpsertStatementTest {
	private static final SqlQuery UPSERT = new SqlQuery("UPSERT INTO orders (id, item) VALUES (?, ?)");

	private DbConnection connection(String database) throws Exception {
		DbConnection connection = new DbConnection(BatchExecutorTest.config(database), "c1");
		BatchExecutorTest.run(connection, "CREATE TABLE orders (id INT PRIMARY KEY, item VARCHAR(10) NOT NULL)");
		BatchExecutorTest.run(connection, "INSERT INTO orders VALUES (1, 'pen')");
		return connection;
	}

	private BatchResult upsert(DbConnection connection, boolean keyed, Object[]... rows) throws Exception {
		BatchExecutorTest.Rows table = new BatchExecutorTest.Rows(new String[] { "id", "item" }, rows);
		// Only id's key flag is set; when it is false no column is a key, which is the case the
		// refusal test needs.
		table.getColumns()[0].keyFlag = keyed;
		return new UpsertStatement(connection, null, 0).executeUpsert(table, UPSERT, table.getColumns(), new Integer[] { 0, 1 }, new StatementSettings());
	}

	@Test
	void executeUpsertUpdatesExistingRowsAndInsertsNewOnes() throws Exception {
		DbConnection connection = connection("upsert");
		assertEquals(2, upsert(connection, true, new Object[] { 1, "ink" }, new Object[] { 2, "cap" }).rowCount);
		assertEquals(List.of("1 ink", "2 cap"), BatchExecutorTest.run(connection, "SELECT * FROM orders ORDER BY id"));
		assertTrue(connection.getAutoCommit());
	}

	@Test
	void aFailingRowRollsTheBatchBackAndAnUpsertNeedsAKey() throws Exception {
		DbConnection connection = connection("upsertErrors");
		// Row 2's null item breaks NOT NULL, and row 1's change to ink is undone too, leaving only
		// 1 pen.
		SQLException failed = assertThrows(SQLException.class, () -> upsert(connection, true, new Object[] { 1, "ink" }, new Object[] { 2, null }));
		assertTrue(failed.getMessage().contains("NULL not allowed"), failed.getMessage());
		assertEquals(List.of("1 pen"), BatchExecutorTest.run(connection, "SELECT * FROM orders"));
		assertTrue(connection.getAutoCommit());

		SQLException noKey = assertThrows(SQLException.class, () -> upsert(connection, false, new Object[] { 1, "ink" }));
		assertEquals("The upsert into orders has no key column.", noKey.getMessage());
	}
}
