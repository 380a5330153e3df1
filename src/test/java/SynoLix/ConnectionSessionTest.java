package SynoLix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.Test;

class ConnectionSessionTest {
	@Test
	void loadPropertiesKeepsTheConfigsPropertiesForTheNextSession() {
		ConnectionConfig config = new ConnectionConfig("ann", "secret", Map.of("Url", "https://fhir.test/r4", "DriverConfigOnly", "true"));
		ConnectionSession first = new ConnectionSession("s1");
		first.loadProperties(config);
		assertEquals("https://fhir.test/r4", first.getProperty("URL"));
		assertTrue(first.getOptions().isConfigOnly());
		// loadProperties lower-cases the config's custom keys in place, and the config keeps them
		// for later sessions.
		assertEquals(Map.of("url", "https://fhir.test/r4", "driverconfigonly", "true"), config.getCustomProperties());

		// A change to the config's map is seen by the next session that loads it.
		config.getCustomProperties().put("url", "https://fhir.test/r5");
		ConnectionSession second = new ConnectionSession("s2");
		second.setProperty("stale", "x");
		second.loadProperties(config);
		assertEquals("https://fhir.test/r5", second.getProperty("url"));
		// Loading replaces what the session held before, so "stale" is gone.
		assertNull(second.getProperty("stale"));
	}

	@Test
	void setConnectionInfoTakesUserPasswordAndAccessTime() {
		ConnectionSession session = new ConnectionSession("s1");
		long before = System.currentTimeMillis();
		session.setConnectionInfo(new ConnectionConfig("ann", "secret", Map.of()));
		assertEquals("ann", session.getProperty("user"));
		assertEquals("secret", session.getProperty("password"));
		// The access time is set during the call, so it is no earlier than "before".
		assertTrue(session.getLastAccessTime() >= before);
	}
}
