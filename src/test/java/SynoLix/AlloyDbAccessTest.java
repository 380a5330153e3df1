package SynoLix;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.SQLException;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

class AlloyDbAccessTest {
	private AlloyDbAccess access(String url) {
		HashMap<String, String> properties = new HashMap<String, String>();
		properties.put("url", url);
		properties.put("user", "sa");
		return new AlloyDbAccess(new DataSourceConfig(properties));
	}

	private QueryResult run(DataAccessBase access, String sql) throws Exception {
		return access.executeStatement(access.prepareStatement(new SqlQuery(sql)));
	}

	@Test
	void listsATableWithItsColumnsAndQueriesItsRows() throws Exception {
		AlloyDbAccess access = access("jdbc:alloydb:Database=shop");
		run(access, "CREATE TABLE orders (id INT PRIMARY KEY, item VARCHAR(20))");
		assertEquals(2, run(access, "INSERT INTO orders VALUES (1, 'pen'), (2, 'ink')").updateCount);

		TableInfo[] tables = access.getTables(null, null, "orders", null);
		assertEquals("orders", tables[0].get("TABLE_NAME"));
		ColumnInfo[] columns = access.getColumns(null, null, "orders", null);
		assertEquals("id", columns[0].getName());
		assertEquals("item", columns[1].getName());
		RowCursor rows = access.createCursor(run(access, "SELECT item FROM orders WHERE id = 2").rows, null, null);
		assertEquals("ink", rows.next().get("item"));
		assertNull(rows.next());
		access.close();

		assertTrue(AlloyDbAccess.isAlloyDbUrl("jdbc:alloydb:Server=db;Database=shop"));
		assertTrue(AlloyDbAccess.isAlloyDbUrl("cdata.jdbc.alloydb.AlloyDBDriver"));
		assertFalse(AlloyDbAccess.isAlloyDbUrl("jdbc:postgresql://db/shop"));
		assertFalse(AlloyDbAccess.isAlloyDbUrl(null));
	}

	@Test
	void aMissingTableOrAnotherUrlGivesAnError() throws Exception {
		SQLException tableError = assertThrows(SQLException.class, () -> run(access("jdbc:alloydb:Database=empty"), "SELECT * FROM none"));
		assertTrue(tableError.getMessage().contains("none"), tableError.getMessage());
		SQLException urlError = assertThrows(SQLException.class, () -> access("jdbc:postgresql://db/shop").getTables(null, null, null, null));
		assertTrue(urlError.getMessage().contains("does not take the URL"), urlError.getMessage());
	}
}
