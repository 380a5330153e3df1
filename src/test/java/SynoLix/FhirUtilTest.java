package SynoLix;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.Test;

class FhirUtilTest {
	/**
	 * Values come in name, value pairs after the fixed URL. An odd count throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static ConnectionProperties connection(String... values) {
		ConnectionProperties connection = new ConnectionProperties();
		connection.setProperty("URL", "http://localhost/fhir");
		for (int i = 0; i < values.length; i += 2) {
			connection.setProperty(values[i], values[i + 1]);
		}
		return connection;
	}

	/**
	 * searchtagname is the lower-cased column name. A null type leaves originaldatatype unset.
	 */
	private static ColumnInfo column(String name, String filterable, String operators, String type) {
		Hashtable<String, String> properties = new Hashtable<String, String>();
		properties.put("other:filterable", filterable);
		properties.put("other:searchtagname", name.toLowerCase());
		properties.put("other:supportedoperators", operators);
		if (type != null) properties.put("other:originaldatatype", type);
		return new ColumnInfo(name, Types.VARCHAR, "VARCHAR", properties);
	}

	private static FilterExpression compare(FilterOperator op, ColumnInfo column, String value) {
		return new FilterExpression(op, new Operand(column), new Operand(value));
	}

	/**
	 * Name and BirthDate are filterable and Gender is not. The sort is BirthDate descending, then
	 * Gender.
	 */
	private static FhirSearchQueryBuilder search(String connectionType) throws Exception {
		ColumnInfo name = column("Name", "true", FhirUtil.getOperatorsForType("string"), "string");
		ColumnInfo birthDate = column("BirthDate", "true", FhirUtil.getOperatorsForType("datetime"), "datetime");
		ColumnInfo gender = column("Gender", "false", FhirUtil.getOperatorsForType("token"), "token");
		ColumnList<ColumnInfo> columns = new ColumnList<ColumnInfo>();
		columns.addAll(List.of(name, birthDate, gender));
		TableInfo table = new TableInfo();
		table.put("TABLE_NAME", "Patient");
		table.getOrderBy().add(new OrderItem("BirthDate", SortOrder.Desc));
		table.getOrderBy().add(new OrderItem("Gender", SortOrder.Asc));
		FilterExpression filter = new FilterExpression("AND", compare(FilterOperator.EQUAL, name, "Smith, J$"),
				compare(FilterOperator.BIGGER_EQUAL, birthDate, "2024-01-02T03:04:05Z"), compare(FilterOperator.EQUAL, gender, "female"),
				new FilterExpression("OR", compare(FilterOperator.EQUAL, name, "a"), compare(FilterOperator.EQUAL, name, "b")));
		RequestContext context = new RequestContext(new ScriptContext());
		context.setAttribute("connection", connection("ConnectionType", connectionType));
		return FhirUtil.createQueryBuilder(columns, table, filter, context);
	}

	@Test
	void searchUrlsCarryThePushedFiltersAndSort() throws Exception {
		FhirSearchQueryBuilder builder = search("Generic");
		// The BirthDate sort leads the query as "-birthdate". The Gender sort is not pushed.
		assertTrue(builder.url.startsWith("http://localhost/fhir/Patient?_sort=-birthdate&"), builder.url);
		// The comma and dollar are escaped with a backslash and then URL-encoded: "Smith, J$"
		// becomes Smith%5C%2C%20J%5C%24. It may be the first parameter or a later one.
		assertTrue(builder.url.contains("&name=Smith%5C%2C%20J%5C%24") || builder.url.contains("?name=Smith%5C%2C%20J%5C%24"), builder.url);
		// The datetime is normalized to milliseconds and +00:00 before encoding.
		assertTrue(builder.url.contains("birthdate=ge2024-01-02T03%3A04%3A05.000%2B00%3A00"), builder.url);
		assertEquals(builder.url.indexOf('?'), builder.url.lastIndexOf('?'), "one '?', the rest joined with '&'");
		// The first unsupported clause is the sort, which is left for the client to apply.
		assertEquals(4, builder.getUnsupportedClauses().size(), "gender, both OR branches and the gender sort");
		assertEquals(ClauseType.OrderBy, builder.getUnsupportedClauses().firstElement().getType());
		// Whether the count parameter starts with "?" depends on the connection type.
		assertTrue(builder.buildCountParam(new ResourceSchema(true), 50, "Generic").startsWith("?_count=50&"));
		assertTrue(builder.buildCountParam(new ResourceSchema(true), 50, "Azure").startsWith("_count=50&"));

		FhirSearchQueryBuilder interSystems = search("InterSystems");
		// Only the name equality is pushed for this connection type.
		assertEquals(1, interSystems.getFilters().size(), "InterSystems takes = and IN only");
		// The backslash escapes are still added, but nothing is URL-encoded.
		assertTrue(interSystems.url.contains("name=Smith\\,"), "InterSystems values are not URL-encoded");
	}

	@Test
	void pushedFiltersKeepTheirFhirModifiers() throws Exception {
		String operators = FhirUtil.getOperatorsForType("token");
		ColumnInfo gender = column("Gender", "true", operators, "token"), status = column("Status", "true", operators, null), code = column("Code", "true", operators, "code");
		ColumnList<ColumnInfo> columns = new ColumnList<ColumnInfo>();
		columns.addAll(List.of(gender, status, code));
		TableInfo table = new TableInfo();
		table.put("TABLE_NAME", "Observation");
		// IS with "" becomes :missing=true, > on a code becomes :above, and NOT IN becomes :not-in
		// with the values joined by an encoded comma.
		FilterExpression filter = new FilterExpression("AND", compare(FilterOperator.IS, gender, ""), compare(FilterOperator.BIGGER, code, "x"),
				new FilterExpression(FilterOperator.NOT_IN, new Operand(status), new Operand(List.of("draft", "retired"))));
		RequestContext context = new RequestContext(new ScriptContext());
		context.setAttribute("connection", connection());
		String url = FhirUtil.createQueryBuilder(columns, table, filter, context).url;
		assertTrue(url.contains("gender:missing=true") && url.contains("code:above=x") && url.contains("status:not-in=draft%2Cretired"), url);
	}

	@Test
	void requestsCarryTheSignInOfEachScheme() throws Exception {
		// With the default AuthScheme of None there is no Authorization header, but x-api-key is
		// still listed as hidden.
		HttpRequest none = FhirUtil.buildRequest(connection(), "http://localhost/fhir/Patient", "application/fhir+json", true, "", "GET");
		assertNull(none.getHeader("Authorization"));
		assertEquals("application/fhir+json", none.getHeader("Accept"));
		assertTrue(none.getHiddenHeaders().contains("x-api-key"));

		assertEquals("Basic dXNlcjpwYXNz", FhirUtil.createRequest(connection("AuthScheme", "Basic", "User", "user", "Password", "pass"),
				"http://localhost/fhir/Patient", "", "GET").getHeader("Authorization"));
		// Basic without credentials throws for localhost. A URL on the FHIR standard's own host
		// gets no Authorization header.
		assertThrows(ConnectorException.class, () -> FhirUtil.createRequest(connection("AuthScheme", "Basic"), "http://localhost/x", "", "GET"));
		assertNull(FhirUtil.createRequest(connection("AuthScheme", "Basic"), "http://hl7.org/fhir/x", "", "GET").getHeader("Authorization"));

		assertEquals("k1", FhirUtil.createRequest(connection("AuthScheme", "APIKey", "ConnectionType", "InterSystems", "APIKey", "k1"),
				"http://localhost/x", "", "GET").getHeader("x-api-key"));
		// APIKey without a key throws.
		assertThrows(ConnectorException.class, () -> FhirUtil.createRequest(connection("AuthScheme", "APIKey", "ConnectionType", "InterSystems"), "http://localhost/x", "", "GET"));

		assertEquals("Bearer t0k", FhirUtil.createRequest(connection("AuthScheme", "AzureAD", "ConnectionType", "Azure", "OAuthAccessToken", "t0k"),
				"http://localhost/x", "", "GET").getHeader("Authorization"));
		// OAuth without a token throws with code 196611.
		ConnectorException noToken = assertThrows(ConnectorException.class,
				() -> FhirUtil.createRequest(connection("AuthScheme", "OAuth", "ConnectionType", "Google"), "http://localhost/x", "", "GET"));
		assertEquals("196611", noToken.getCode());

		// The region name OREGON maps to us-west-2 in the credential scope, with healthlake as the
		// service.
		HttpRequest aws = FhirUtil.createRequest(connection("AuthScheme", "AwsRootKeys", "ConnectionType", "AWS", "AWSAccessKey", "AKID",
				"AWSSecretKey", "secret", "AWSRegion", "OREGON"), "https://healthlake.us-west-2.amazonaws.com/datastore/1/r4/Patient?_count=5", "", "GET");
		assertTrue(aws.getHeader("Authorization").matches("AWS4-HMAC-SHA256 Credential=AKID/\\d{8}/us-west-2/healthlake/aws4_request, "
				+ "SignedHeaders=host;x-amz-content-sha256;x-amz-date, Signature=[0-9a-f]{64}"), aws.getHeader("Authorization"));
		// x-amz-content-sha256 carries the hash of the empty body.
		assertEquals(Sha256Util.getInstance().hash(""), aws.getHeader("x-amz-content-sha256"));
	}

	@Test
	void signatureV4MatchesAwsPublishedExample() {
		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		headers.put("X-Amz-Date", "20150830T123600Z");
		// A fixed X-Amz-Date and fixed keys give a fixed signature. Any change to the canonical
		// request or the key derivation changes it.
		assertEquals("AWS4-HMAC-SHA256 Credential=AKIDEXAMPLE/20150830/us-east-1/iam/aws4_request, SignedHeaders=content-type;host;x-amz-date, "
				+ "Signature=5d672d79c15b13162d9279b0855cfba6789a8edb4c82c400e06b5924a6f2b5d7",
				SigV4Signer.sign("iam", "AKIDEXAMPLE", "wJalrXUtnFEMI/K7MDENG+bPxRfiCYEXAMPLEKEY", Sha256Util.getInstance(), "us-east-1", "GET",
						"https://iam.amazonaws.com/?Version=2010-05-08&Action=ListUsers", headers, "", null));
	}

	@Test
	void signatureV4SignsTheQuerySortedByEncodedName() {
		// The query is out of order and has ':' in a name. It must be sorted by encoded name, so
		// address comes before address-city.
		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("X-Amz-Date", "20150830T123600Z");
		// by the published algorithm (Python hmac/hashlib), canonical query address=Main%20St&address-city=Bonn&name%3Aexact=Smith
		assertTrue(SigV4Signer.sign("healthlake", "AKIDEXAMPLE", "wJalrXUtnFEMI/K7MDENG+bPxRfiCYEXAMPLEKEY", Sha256Util.getInstance(), "us-east-1", "GET",
				"https://healthlake.us-east-1.amazonaws.com/datastore/1/r4/Patient?name:exact=Smith&address-city=Bonn&address=Main%20St", headers, "", null)
				.endsWith("Signature=b81d2b0d7dfa8a628e973d0a99c103ea21c42364b48a68e660c3b08be731b8b3"));
	}

	@Test
	void filterModifiersAndOperatorsPerType() {
		// Each SQL operator maps to a FHIR modifier that depends on the type. "=" adds none.
		assertEquals("name:contains", FhirUtil.mapFilterOperator("name", "LIKE", "string"));
		assertEquals("code:above", FhirUtil.mapFilterOperator("code", ">", "code"));
		assertEquals("url:below", FhirUtil.mapFilterOperator("url", "<", "uri"));
		assertEquals("status:not-in", FhirUtil.mapFilterOperator("status", "NOT IN", "token"));
		assertEquals("status:missing", FhirUtil.mapFilterOperator("status", "IS_NOT", "token"));
		assertEquals("name", FhirUtil.mapFilterOperator("name", "=", "string"));
		// Supported operators are given per type as a comma list. boolean supports none.
		assertEquals("IS,IS_NOT,>,>=,<,<=,=,!=", FhirUtil.getOperatorsForType("quantity"));
		assertEquals("IS,IS_NOT,=,<,>", FhirUtil.getOperatorsForType("uri"));
		assertEquals("IS,IS_NOT,=,IN,>,<,NOT IN", FhirUtil.getOperatorsForType("token"));
		assertEquals("", FhirUtil.getOperatorsForType("boolean"));
	}

	@Test
	void linksPagingAndServerRules() throws Exception {
		RequestContext context = new RequestContext(new ScriptContext());
		// The XML content type selects the .profile.xml form of the profile URL.
		context.setAttribute("connection", connection("ContentType", "XML"));
		ResourceInfo info = FhirUtil.getResourceInfo(context);
		assertEquals("http://hl7.org/fhir/R4/Patient.profile.xml", FhirUtil.resolveProfileUrl("", "Patient", info));
		// An empty base or one on the standard's host resolves to the R4 profile. Any other base
		// is kept as given.
		assertEquals("http://hl7.org/fhir/R4/Patient.profile.xml", FhirUtil.resolveProfileUrl("http://hl7.org/fhir/old", "Patient", info));
		assertEquals("http://localhost/p", FhirUtil.resolveProfileUrl("http://localhost/p", "Patient", info));

		ColumnList<ColumnInfo> columns = new ColumnList<ColumnInfo>();
		Hashtable<String, String> map = new Hashtable<String, String>();
		map.put("ElementMap", "resource/name/family");
		columns.add(new ColumnInfo("Family", Types.VARCHAR, "VARCHAR", map));
		// The first pattern maps link fields and the second maps entry fields from ElementMap.
		// Keys are JSON paths and values are column names.
		Hashtable links = FhirUtil.buildLinkMap(columns, "/json/{0}", "/json/entry/{0}");
		assertEquals("linkURL", links.get("/json/link/url"));
		assertEquals("Family", links.get("/json/entry/resource/name/family"));

		String[] next = { "unset" };
		Settings page = new Settings();
		page.setValue("linkRelation", "self,next");
		page.setValue("linkURL", "http://a/Observation?code=a,b,http://a/2");
		FhirUtil.applyNextLink(url -> next[0] = url, page, ",");
		assertEquals("http://a/2", next[0], "the next link, not the self link's second code");
		page.setValue("linkRelation", "self;next");
		page.setValue("linkURL", "http://a/1;http://a/3");
		FhirUtil.applyNextLink(url -> next[0] = url, page, ";");
		assertEquals("http://a/3", next[0]);
		// With no next relation the target is set to null, which ends paging.
		page.setValue("linkRelation", "self");
		FhirUtil.applyNextLink(url -> next[0] = url, page, ",");
		assertNull(next[0]);

		// The connection's names fill a template: {0} is offset, {1} count and {2} snapshot.
		assertEquals("?_offset={0}&_count={1}&_snapshot={2}", FhirUtil.buildPaginationQuery(
				connection("PaginationOffsetName", "_offset", "PaginationLimitName", "_count", "PaginationSnapshotName", "_snapshot")));
		// Unsupported combinations of server, pagination and content type throw. Generic accepts
		// LimitOffset with XML.
		assertThrows(ConnectorException.class, () -> FhirUtil.validatePagination("AWS", "LimitOffset", "JSON"));
		assertThrows(ConnectorException.class, () -> FhirUtil.validatePagination("Google", "NextLink", "XML"));
		FhirUtil.validatePagination("Generic", "LimitOffset", "XML");
		// Page size is capped per server type, at 100 and 1000 here. Generic is not capped.
		assertEquals(100, FhirUtil.clampPageSize("AWS", 500));
		assertEquals(1000, FhirUtil.clampPageSize("Azure", 5000));
		assertEquals(5000, FhirUtil.clampPageSize("Generic", 5000));
		// The server name is matched ignoring case.
		assertTrue(FhirUtil.isKnownServer("azure"));
		assertFalse(FhirUtil.isKnownServer("Oracle"));
		assertEquals(List.of("a", "b"), FhirUtil.splitOrDefault("a,b", "x"));
		// An empty string gives the default as a single item.
		assertEquals(List.of("x"), FhirUtil.splitOrDefault("", "x"));
		// A trailing '/' is added to the base URL. An empty URL throws.
		assertEquals("http://localhost/fhir/", FhirUtil.getBaseUrl(connection()));
		assertThrows(ConnectorException.class, () -> FhirUtil.getBaseUrl(connection("URL", "")));
	}
}
