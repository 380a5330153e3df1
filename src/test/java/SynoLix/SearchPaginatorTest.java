/*
 * Drives SearchPaginator against a FhirTestServer that is started once on a free port and shared
 * by all tests. The search helper reads a table in pages of two, one initialize call per page,
 * reusing one context so rows accumulate in its bundle. After each call it records the bundle's
 * "rows@next" value, and it stops when that value is empty. Tests vary content type, POST
 * searches, sort order, offset paging and an IN filter on id, and also cover an OperationOutcome
 * page and an HTTP error.
 */
package SynoLix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class SearchPaginatorTest {
	private static FhirTestServer server;
	/**
	 * An instance field, so under JUnit's default per-method lifecycle each test starts with an
	 * empty list.
	 */
	private final List<String> nextPages = new ArrayList<String>();
	private SortOrder orderById;
	/** The ids a search asks for (id IN ...), or null. */
	private List<String> ids;

	@BeforeAll
	static void start() throws Exception {
		server = new FhirTestServer(0);
	}

	@AfterAll
	static void stop() throws Exception {
		server.close();
	}

	/** The offset mode's settings for HAPI's paging parameters. */
	private static final String[] OFFSETS = {"PaginationMode", "LimitOffset", "PaginationOffsetName", "_getpagesoffset", "PaginationLimitName", "_count",
			"PaginationSnapshotName", "_getpages"};

	/** Reads the table as a driver does: one call a page, while the bundle has a next page to read. */
	private List<ScriptItem> search(String table, String contentType, String idPath, String... properties) throws Exception {
		ServerProperties connection = new ServerProperties();
		for (int i = 0; i < properties.length; i += 2) {
			connection.setProperty(properties[i], properties[i + 1]);
		}
		// These three are set after the caller's pairs, so they override any pair of the same
		// name.
		connection.setProperty("URL", server.url);
		connection.setProperty("PageSize", "2");
		connection.setProperty("ContentType", contentType);
		// The id column's metadata names _id as its search parameter and IN as its operator; the
		// ids field supplies the values for that filter.
		Hashtable<String, String> id = new Hashtable<String, String>();
		id.put("ElementMap", idPath);
		id.put("other:filterable", "true");
		id.put("other:searchtagname", "_id");
		id.put("other:supportedoperators", "IN");
		id.put("other:originaldatatype", "string");
		ColumnInfo column = new ColumnInfo("id", java.sql.Types.VARCHAR, "string", id);
		SearchParams columns = new SearchParams();
		columns.add(column);
		connection.setSearchParams(table, columns);
		ProcessingContext context = new ProcessingContext(new ScriptContext());
		context.setAttribute("connection", connection);
		TableInfo resource = new TableInfo();
		resource.put("TABLE_NAME", table);
		// Sorting by id is added only when a test sets orderById.
		if (orderById != null) resource.getOrderBy().add(new OrderItem("id", orderById));
		SearchPaginator paginator = new SearchPaginator();
		do {
			paginator.initialize(connection, new Request(resource, ids == null ? null : new FilterExpression(FilterOperator.IN, new Operand(column), new Operand(ids))), context);
			nextPages.add(context.getBundle().getAttributes().getValue("rows@next"));
			// Guards against endless paging: the test fails once ten values have been recorded.
			assertTrue(nextPages.size() < 10, "the search ends: " + nextPages);
		} while (!nextPages.get(nextPages.size() - 1).isEmpty());
		return context.getBundle().getRows();
	}

	@ParameterizedTest
	@CsvSource({"JSON, resource/id, false", "XML, resource/Patient/id@value, false", "JSON, resource/id, true", "XML, resource/Patient/id@value, true"})
	void readsFivePatientsOverThreePagesByTheirNextLinks(String contentType, String idPath, String postSearch) throws Exception {
		// with a POST search, the first page comes from POST [base]/Patient/_search with the form body _count=2
		List<ScriptItem> rows = search("Patient", contentType, idPath, "SupportsPostSearchRequests", postSearch);
		assertEquals(5, rows.size());
		HashSet<String> ids = new HashSet<String>();
		for (ScriptItem row : rows) {
			ids.add(row.get("id"));
			assertEquals(List.of("id"), row.getAttributeNames("*"), "only the table's columns");
		}
		assertEquals(5, ids.size());
		assertEquals(4, nextPages.size(), "the start, two next links, none: " + nextPages);
		// The second recorded value is a paging link carrying the _getpages parameter, not an
		// offset.
		assertTrue(nextPages.get(1).contains("_getpages="), nextPages.get(1));
	}

	@Test
	void aPostSearchWithOrderByIsSortedByTheServer() throws Exception {
		orderById = SortOrder.Desc; // POST [base]/Patient/_search?_sort=-_id
		List<ScriptItem> rows = search("Patient", "JSON", "resource/id", "SupportsPostSearchRequests", "true");
		// The descending sort is expected to come from the server, so the rows arrive as ids 5
		// down to 1.
		assertEquals(List.of("5", "4", "3", "2", "1"), rows.stream().map(row -> row.get("id")).toList());
	}

	@Test
	void theOffsetModeReadsEachPatientOnceByOffsets() throws Exception {
		List<ScriptItem> rows = search("Patient", "JSON", "resource/id", OFFSETS);
		HashSet<String> ids = new HashSet<String>();
		for (ScriptItem row : rows) {
			ids.add(row.get("id"));
		}
		assertEquals(5, rows.size());
		assertEquals(5, ids.size());
		// In offset mode the recorded values after the first step by the page size (2, 4, 6), and
		// the search ends with an empty value.
		assertEquals(List.of("2", "4", "6", ""), nextPages.subList(1, nextPages.size()), "read by offsets, not next links");
	}

	@Test
	void theOffsetModeEndsOnAnEmptyResult() throws Exception {
		// No Practitioner resources exist, so offset mode has to end on the empty result rather
		// than loop.
		assertEquals(0, search("Practitioner", "JSON", "resource/id", OFFSETS).size());
	}

	@Test
	void theOffsetModeReadsAFilteredSearchsRowsOnce() throws Exception {
		ids = List.of("1", "3", "5");
		List<ScriptItem> rows = search("Patient", "JSON", "resource/id", OFFSETS);
		// Sorting makes the check independent of page order, and it fails if any id came back
		// twice.
		assertEquals(ids, rows.stream().map(row -> row.get("id")).sorted().toList(), "each matching row once");
	}

	@Test
	void anOperationOutcomePageGivesNoRows() throws Exception {
		// A page whose resources are OperationOutcomes yields no rows and no error.
		assertEquals(0, search("OperationOutcome", "JSON", "resource/id").size());
	}

	@Test
	void anHttpErrorIsASearchExceptionWithTheServersOutcome() {
		SearchException error = assertThrows(SearchException.class, () -> search("Observation", "JSON", "resource/id"));
		// The code is the HTTP status, and the message carries the server's OperationOutcome text.
		assertEquals("404", error.getCode());
		assertTrue(error.getMessage().contains("Unknown resource type 'Observation'"), error.getMessage());
	}
}
