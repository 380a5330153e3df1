package SynoLix;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CsvDataAccessTest {
	@TempDir
	Path folder;

	/**
	 * The only settings are the folder path and ";" as separator. The data source config is empty.
	 */
	private CsvDataAccess access(String path) {
		Hashtable<String, String> properties = new Hashtable<String, String>();
		properties.put("csv_filePath", path);
		properties.put("csv_separator", ";");
		return new CsvDataAccess(new DataSourceConfig(new HashMap<String, String>()), properties);
	}

	@Test
	void readsTheFolderFilesAsTables() throws Exception {
		// Each file's first line is its header. Each file becomes a table named after the file
		// without ".csv".
		Files.writeString(folder.resolve("people.csv"), "NAME;CITY\nAnna;Oslo\nBob;Rome\nCara;Oslo\n");
		Files.writeString(folder.resolve("cities.csv"), "CITY;COUNTRY\nOslo;Norway\n");
		CsvDataAccess access = access(folder.toString());

		List<String> tables = new ArrayList<String>();
		for (TableInfo table : access.getTables(null, null, null, null)) {
			tables.add(table.get("TABLE_NAME"));
		}
		// The names are sorted because the order of getTables is not part of the contract.
		assertEquals(List.of("cities", "people"), tables.stream().sorted().toList());
		ColumnInfo[] columns = access.getColumns(null, null, "people", null);
		assertEquals("NAME", columns[0].getName());
		assertEquals("CITY", columns[1].getName());

		QueryStatement statement = access.prepareStatement(new SqlQuery("SELECT NAME FROM people WHERE CITY = ?"));
		// "?" is bound to "Oslo". Rows come in file order, and next() returns null after the last
		// one.
		RowCursor rows = access.createCursor(access.executeWithParams(statement, new StatementParameters("Oslo"), 0), null, null);
		assertEquals("Anna", rows.next().get("NAME"));
		assertEquals("Cara", rows.next().get("NAME"));
		assertNull(rows.next());
		access.close();

		// This is read after close(), so the restricted keywords do not need open access.
		assertArrayEquals(new String[] { "CREATE", "DROP", "ALTER", "INSERT", "BULKINSERT" }, access.getRestrictedKeywords().keywords);
	}

	@Test
	void aMissingFolderOrTableGivesTheDriversError() throws Exception {
		// A missing folder and a missing file both raise SQLException, with a message that starts
		// with the driver's own text.
		SQLException folderError = assertThrows(SQLException.class, () -> access(folder.resolve("none").toString()).getTables(null, null, null, null));
		assertTrue(folderError.getMessage().startsWith("Directory not found"), folderError.getMessage());
		CsvDataAccess access = access(folder.toString());
		SQLException tableError = assertThrows(SQLException.class, () -> access.executeStatement(access.prepareStatement(new SqlQuery("SELECT * FROM none"))));
		assertTrue(tableError.getMessage().startsWith("File not found"), tableError.getMessage());
	}
}
