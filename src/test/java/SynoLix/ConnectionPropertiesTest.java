package SynoLix;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ConnectionPropertiesTest {
	/**
	 * Every provider keeps one contract, so each one must pass the same checks below.
	 */
	private static final ConnectionPropertyProvider[] TABLES = {
		ConnectionProperties.INSTANCE, ConnectionProperties2.instance, ConnectionProperties3.INSTANCE,
		ConnectionProperties4.INSTANCE, ConnectionPropertyDefaults.instance, ConnectionPropertyList.instance,
		ConnectionPropertyMetadata.INSTANCE, FhirConnectionProperties.INSTANCE, FhirConnectionProperties2.INSTANCE,
		FhirConnectionProperties4.INSTANCE, FhirPropertyDefinitions.instance, ProviderProperties.INSTANCE };

	@Test
	void everyTableAnswersAllThreeNamesAndFindsADefinition() {
		for (ConnectionPropertyProvider table : TABLES) {
			// All three getters must return the same array instance, not copies, so assertSame is
			// used.
			String[] definitions = table.getPropertyDefinitions();
			assertSame(definitions, table.getProperties(), table.getClass().getName());
			assertSame(definitions, table.getConnectionProperties(), table.getClass().getName());
			// The array is flat, with 19 strings per property. Index 0 is the name and index 3 the
			// default.
			assertEquals(0, definitions.length % 19, table.getClass().getName());
			// Lookup ignores case, so "authscheme" finds "AuthScheme".
			String[] authScheme = table.getDefinition("authscheme");
			assertEquals("AuthScheme", authScheme[0]);
			assertEquals("None", authScheme[3]);
			assertNull(table.getDefinition("NoSuchProperty"));
		}
	}

	@Test
	void osDependentDefaultFollowsThisMachine() {
		// The expected default comes from the running OS, so the test holds on any machine.
		boolean unix = PropertyUtil.matchesOs("Unix", PropertyUtil.getOsName());
		assertEquals(unix ? "False" : "True", FhirPropertyDefinitions.instance.getDefinition("ProxyAutoDetect")[3]);
	}

	@Test
	void connectionAnswersItsValueElseTheDefaultIgnoringCase() {
		ConnectionProperties connection = new ConnectionProperties();
		assertEquals("None", connection.getProperty("authscheme"));
		// An unset known property gives its default, which is "" for URL. An unknown property
		// gives null.
		assertEquals("", connection.getProperty("url"));
		connection.setProperty("URL", "http://localhost/fhir");
		assertEquals("http://localhost/fhir", connection.getProperty("url"));
		assertEquals("http://localhost/fhir", connection.getProperty("Url"));
		assertNull(connection.getProperty("NoSuchProperty"));
		// A fresh instance still gives "", so setProperty touched only its own instance.
		assertEquals("", new ConnectionProperties().getProperty("url"));
	}
}
