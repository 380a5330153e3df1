/*
 * Checks the JSON and XML response formats against one FHIR search Bundle written both ways. Entry
 * parsers turn each bundle entry into a ScriptItem row. Each row holds the mapped columns plus
 * bundle-level values: link relations and URLs, total and bundle id. Multiple values are joined
 * with the ValueDelimiter from the "connection" item. Further tests cover rows built from a
 * capability statement, one-line messages built from an OperationOutcome, and the path patterns
 * each format gives.
 */
package SynoLix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.Test;

class ResponseFormatsTest {
	/**
	 * A two-entry searchset with a self and a next link, total 2 and id b1; the first patient has
	 * two given names, which exercises array columns.
	 */
	private static final String JSON_BUNDLE = "{\"resourceType\":\"Bundle\",\"id\":\"b1\",\"type\":\"searchset\",\"total\":2,"
			+ "\"link\":[{\"relation\":\"self\",\"url\":\"http://x/Patient\"},{\"relation\":\"next\",\"url\":\"http://x/Patient?page=2\"}],"
			+ "\"entry\":[{\"fullUrl\":\"http://x/Patient/1\",\"resource\":{\"resourceType\":\"Patient\",\"id\":\"1\",\"name\":[{\"given\":[\"Peter\",\"James\"]}]}},"
			+ "{\"fullUrl\":\"http://x/Patient/2\",\"resource\":{\"resourceType\":\"Patient\",\"id\":\"2\",\"name\":[{\"given\":[\"Henry\"]}]}}]}";
	private static final String XML_BUNDLE = "<Bundle xmlns=\"http://hl7.org/fhir\"><id value=\"b1\"/><type value=\"searchset\"/><total value=\"2\"/>"
			+ "<link><relation value=\"self\"/><url value=\"http://x/Patient\"/></link><link><relation value=\"next\"/><url value=\"http://x/Patient?page=2\"/></link>"
			+ "<entry><fullUrl value=\"http://x/Patient/1\"/><resource><Patient><id value=\"1\"/><name><given value=\"Peter\"/><given value=\"James\"/></name></Patient></resource></entry>"
			+ "<entry><fullUrl value=\"http://x/Patient/2\"/><resource><Patient><id value=\"2\"/><name><given value=\"Henry\"/></name></Patient></resource></entry></Bundle>";

	/**
	 * Two columns, each with its source path under "ElementMap". "id" also carries the internal
	 * name resource_id, and "name_given" is flagged as an array so all its values are kept.
	 */
	private static ColumnList<ColumnInfo> columns(String idPath, String givenPath) {
		ColumnList<ColumnInfo> columns = new ColumnList<ColumnInfo>();
		Hashtable<String, String> id = new Hashtable<String, String>();
		id.put("ElementMap", idPath);
		id.put("other:internalname", "resource_id");
		columns.add(new ColumnInfo("id", java.sql.Types.VARCHAR, "string", id));
		Hashtable<String, String> given = new Hashtable<String, String>();
		given.put("ElementMap", givenPath);
		given.put("other:isArray", "true");
		columns.add(new ColumnInfo("name_given", java.sql.Types.VARCHAR, "string", given));
		return columns;
	}

	/**
	 * The ";" delimiter stored under "connection" is what joins values; for example, given names
	 * Peter and James become "Peter;James".
	 */
	private static <T extends ScriptContext> T withDelimiter(T context) {
		ConnectionSettings settings = new ConnectionSettings(null);
		settings.put(SettingKey.ValueDelimiter, ";");
		context.items.put("connection", settings);
		return context;
	}

	@Test
	void theJsonEntryParserGivesARowAnEntryWithTheSnapshotColumns() throws Exception {
		SnapshotTimes times = new SnapshotTimes();
		FeedSnapshot snapshot = new FeedSnapshot(columns("resource/id", "resource/name/given"));
		// The parser records the bundle's id in times as a key, which is checked at the end of the
		// test.
		List<ScriptItem> rows = new JsonFeedFormat("Generic").createEntryParser(withDelimiter(new ScriptContext()), "", null, snapshot, times).parse(JSON_BUNDLE);
		assertEquals(2, rows.size());
		ScriptItem first = rows.get(0);
		assertEquals("1", first.get("id"));
		assertEquals("Peter;James", first.get("name_given"));
		// Both link relations and both URLs are joined in bundle order with the same delimiter as
		// array values.
		assertEquals("self;next", first.get("linkRelation"));
		assertEquals("http://x/Patient;http://x/Patient?page=2", first.get("linkURL"));
		assertEquals("2", first.get("totalRecords"));
		assertEquals("b1", first.get("snapshotIdentification"));
		// The JSON parser also adds unmapped values as extra columns, named by their path with "_"
		// between the parts.
		assertEquals("Patient", first.get("resource_resourceType"), "not strict: the other values are columns, named as written");
		// resource/id is already mapped to column "id", so no inferred "resource_id" column
		// appears.
		assertNull(first.get("resource_id"), "a mapped value is not inferred again");
		assertEquals("Henry", rows.get(1).get("name_given"));
		assertTrue(times.containsKey("b1"));
	}

	@Test
	void theXmlSnapshotOutputGivesTheSameRowsToItsListener() throws Exception {
		List<ScriptItem> heard = new ArrayList<ScriptItem>();
		ColumnList<ColumnInfo> columns = columns("resource/Patient/id@value", "resource/Patient/name/given@value");
		// The listener collects each row. Comparing it with parse's result shows the listener gets
		// exactly the returned rows, in the same order.
		RowParser writer = new XmlOutputFormat("Generic").createSnapshotOutput(withDelimiter(new PipelineContext()), "", null, columns, (context, row) -> heard.add(row));
		assertEquals(writer.parse(XML_BUNDLE), heard);
		assertEquals(2, heard.size());
		assertEquals("1", heard.get(0).get("id"));
		assertEquals("Peter;James", heard.get(0).get("name_given"));
		assertEquals("self;next", heard.get(0).get("linkRelation"));
		assertEquals("http://x/Patient;http://x/Patient?page=2", heard.get(0).get("linkURL"));
		assertEquals("b1", heard.get(0).get("snapshotIdentification"));
		// Unlike the JSON entry parser, the XML snapshot output adds no columns beyond the mapped
		// and bundle-level ones.
		assertNull(heard.get(0).get("fullUrl"), "columns are not inferred");
		assertEquals("Henry", heard.get(1).get("name_given"));
	}

	@Test
	void theListParsersGiveARowAResourceOfTheCapabilityStatement() throws Exception {
		JsonFeedFormat json = new JsonFeedFormat("Generic");
		ArrayList<String> containers = new ArrayList<String>();
		// The first resource path pattern is filled in with an empty argument before it is given
		// to the list parser as a container path.
		containers.add(PropertyUtil.format(json.getResourcePaths().get(0), ""));
		List<ScriptItem> rows = json.createListParser(new ScriptContext(), containers, null)
				.parse("{\"description\":\"A server\",\"rest\":[{\"resource\":[{\"type\":\"Patient\"},{\"type\":\"Observation\"}]}]}");
		// Two resource types give two rows, and the server description is expected on the second
		// one.
		assertEquals(2, rows.size());
		assertEquals("A server", rows.get(1).get("tableDescription"));

		XmlOutputFormat xml = new XmlOutputFormat("Generic");
		ArrayList<String> xpaths = new ArrayList<String>();
		xpaths.add(PropertyUtil.format(xml.getCapabilityPaths().get(0), ""));
		String capability = "<CapabilityStatement><rest><resource><type value=\"Patient\"/></resource><resource/></rest></CapabilityStatement>";
		// The second resource element has no type, yet it still yields a row.
		assertEquals(2, xml.createOutput(new PipelineContext(), xpaths, null).parse(capability).size());
	}

	@Test
	void anOperationOutcomeBecomesALineAnIssue() {
		String json = "{\"resourceType\":\"OperationOutcome\",\"issue\":[{\"severity\":\"error\",\"code\":\"processing\","
				+ "\"details\":{\"coding\":[{\"code\":\"MSG_A\"}],\"text\":\"Unknown type\"}}]}";
		// The JSON line has the form "[coding code] - [severity] - [coding code] - [text]". Here
		// the third slot repeats MSG_A, while the XML line below puts the issue code "processing"
		// there and takes the last slot from display.
		assertEquals("[MSG_A] - [error] - [MSG_A] - [Unknown type] \n", new JsonFeedFormat("Generic").formatErrorMessage(json));
		String xml = "<OperationOutcome xmlns=\"http://hl7.org/fhir\"><issue><severity value=\"error\"/><code value=\"processing\"/>"
				+ "<details><coding><code value=\"MSG_A\"/><display value=\"Unknown type\"/></coding></details></issue></OperationOutcome>";
		assertEquals("[MSG_A] - [error] - [processing] - [Unknown type] \n", new XmlOutputFormat("Generic").formatOutcome(xml));
	}

	@Test
	void textThatIsNoOperationOutcomeComesBackAsItIs() {
		// Text that is not an OperationOutcome comes back unchanged, and that includes a
		// well-formed Bundle.
		assertEquals("Bad Gateway", new JsonFeedFormat("Generic").formatErrorMessage("Bad Gateway"));
		assertEquals(JSON_BUNDLE, new JsonFeedFormat("Generic").formatErrorMessage(JSON_BUNDLE));
		assertEquals(XML_BUNDLE, new XmlOutputFormat("Generic").formatOutcome(XML_BUNDLE));
	}

	@Test
	void theFormatsGiveTheirPaths() {
		JsonFeedFormat json = new JsonFeedFormat("Generic");
		// A dotted element path such as "Patient.name" becomes a slash path under "resource".
		assertEquals("resource/Patient/name", json.getResourcePath("Patient.name", "4.0"));
		// The {0} placeholder is filled later by PropertyUtil.format, as done for the resource
		// paths above.
		assertEquals("[/json/{0}/snapshot/element]", json.getSnapshotPaths().toString());
		XmlOutputFormat xml = new XmlOutputFormat("Generic");
		assertEquals("resource/StructureDefinition/Patient", xml.buildResourcePath("Patient", "StructureDefinition"));
		assertEquals("[/StructureDefinition/{0}/snapshot/element]", xml.getStructureDefinitionPaths().toString());
	}
}
