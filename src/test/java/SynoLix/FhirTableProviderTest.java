package SynoLix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Hashtable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FhirTableProviderTest {
	private static FhirTestServer server;

	@BeforeAll
	static void start() throws Exception {
		// Port 0 lets the OS pick a free port. server.url carries the port actually bound.
		server = new FhirTestServer(0);
	}

	@AfterAll
	static void stop() throws Exception {
		server.close();
	}

	/** Builds the table's columns as a driver does, and returns them by name. */
	private static Hashtable<String, ColumnDefinition> columns(String tableName) throws Exception {
		// "__" makes the separator visible in names such as "name__given".
		return columns(tableName, "__");
	}

	/** As above, with the session's APIFieldsNameSeparator, or none when null. */
	private static Hashtable<String, ColumnDefinition> columns(String tableName, String separator) throws Exception {
		ConnectionProperties connection = new ConnectionProperties();
		connection.setProperty("URL", server.url);
		ProviderContext context = new ProviderContext(new ScriptContext());
		context.setAttribute("connection", connection);
		// TableName may carry a query with structuredefinitionurl and searchParamObject
		// (name|type|label).
		context.getElement().setAttribute("TableName", tableName);
		ConnectionSession session = new ConnectionSession("fhir");
		// With null, no separator is set for the session, so the property's default applies
		// ("name-given").
		session.setProperty("APIFieldsNameSeparator", separator);
		new FhirTableProvider().initialize(session, new ResourceSet(), context);
		Hashtable<String, ColumnDefinition> byName = new Hashtable<String, ColumnDefinition>();
		// Columns are read back from ColumnRegistry under the table name that initialize
		// registered.
		for (ColumnDefinition column : ColumnRegistry.getColumns(tableName)) byName.put(column.getName(), column);
		return byName;
	}

	private static String definitionUrl(String table, String definition) {
		// searchParamObject declares gender as a token search parameter. This is why gender is
		// filterable and birthDate is not.
		return table + "?structuredefinitionurl=" + server.url + "StructureDefinition/" + definition + "&searchParamObject=gender|token|Gender";
	}

	@Test
	void buildsTheColumnsFromTheServersStructureDefinition() throws Exception {
		Hashtable<String, ColumnDefinition> columns = columns(definitionUrl("Patient", "Patient"));
		// The cut-down definition gives ten columns. The key set is printed on failure.
		assertEquals(10, columns.size(), columns.keySet().toString());
		assertEquals("true", columns.get("gender").getProperty("other:filterable"));
		assertEquals("gender", columns.get("gender").getProperty("other:searchtagname"));
		assertEquals("false", columns.get("birthDate").getProperty("other:filterable"));
		assertEquals("true", columns.get("name__given").getProperty("other:isArray"), "max=\"*\", named with the session's APIFieldsNameSeparator");
		assertEquals("name.given", columns.get("name__given").getProperty("other:internalname"));
		// the definition 'Administrative "gender".' as FhirTableProvider hands it on: quotes dropped, a "." added
		assertEquals("Administrative gender..", columns.get("gender").getDescription());
	}

	@Test
	void withoutASeparatorOnTheSessionTheColumnsUseThePropertysDefault() throws Exception {
		Hashtable<String, ColumnDefinition> columns = columns(definitionUrl("Patient", "Patient"), null);
		assertEquals("name.given", columns.get("name-given").getProperty("other:internalname"));
	}

	@Test
	void withoutADefinitionUrlTheTableMetadataGivesTheColumns() throws Exception {
		Hashtable<String, ColumnDefinition> columns = columns("Patient");
		// The table metadata gives four columns, with id as a parent key and _lastUpdated as the
		// time check column.
		assertEquals(4, columns.size());
		assertEquals("date", columns.get("birthDate").getTypeName());
		assertEquals("true", columns.get("id").getProperty("other:filterable"), "a parent key");
		assertEquals("true", columns.get("_lastUpdated").getProperty("other:IsTimeCheckColumn"));
	}

	@Test
	void aDefinitionNotFoundFallsBackToTheTableMetadata() throws Exception {
		// These are the same four columns as without a definition URL.
		assertEquals(4, columns(definitionUrl("Patient", "Missing")).size());
	}

	@Test
	void aDefinitionNotFoundWithoutTableMetadataIsNotRecoverable() {
		// Observation has no table metadata, so the server's 404 is thrown and marked not
		// recoverable.
		ServiceException error = assertThrows(ServiceException.class, () -> columns(definitionUrl("Observation", "Missing")));
		assertEquals("404", error.getCode());
		assertFalse(error.isRecoverable());
	}
}
