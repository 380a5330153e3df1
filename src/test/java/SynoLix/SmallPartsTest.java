/*
 * Independent tests of small utilities, with no state shared between them. They cover parsing and
 * equality of "name@host/rest" connection names and the text form of an HTTP/3 data frame.
 * ChildFirstClassLoader is checked with classes compiled at run time into the temporary directory.
 * The remaining tests cover firewall authorization and its lock while connected, NClobImpl
 * substrings and positions, and SocketFileFactory opening a file of a given length.
 */
package SynoLix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SmallPartsTest {
	@TempDir
	Path dir;

	@Test
	void connectionNameTakesItsPartsFromTheTextElseTheArguments() {
		// When the text already holds "name@host/rest", the parts come from it and the other
		// arguments are ignored.
		ConnectionName full = new ConnectionName("scott@db/hr", "other", "ignored");
		assertEquals("scott", full.nameOnly);
		assertEquals("db", full.hostPart);
		assertEquals("scott@db/hr", full.qualifiedName);
		ConnectionName parts = new ConnectionName("scott", "db", "hr");
		assertEquals("scott@db/hr", parts.qualifiedName);
		// With an empty name there is no "@", only "host/rest".
		assertEquals("db/x", new ConnectionName("", "db", "x").qualifiedName);
		assertEquals("scott", new ConnectionName("scott").qualifiedName);
		// Equality is case-insensitive and looks only at name and host, so "SCOTT@DB" matches
		// "scott@db/hr". hashCode agrees, as the HashSet lookup below shows.
		assertTrue(full.equals("SCOTT@DB"));
		assertTrue(full.equals(parts));
		assertFalse(full.equals(new ConnectionName("scott@db2")));
		assertTrue(new HashSet<ConnectionName>(List.of(full)).contains(new ConnectionName("SCOTT@DB")));
	}

	@Test
	void http3DataFrameText() {
		Http3Data frame = new Http3Data();
		frame.setData(new byte[] { 1, 2, (byte) 0xff });
		// The payload is shown as lowercase hex, two digits a byte, so (byte) 0xff prints as "ff".
		assertEquals("[Http3.Data] Length(3), Payload(0102ff)", frame.toString());
	}

	/**
	 * Compiles a one-class source whose toString returns text into its own directory and returns
	 * that directory's URL. This needs a system Java compiler, and a non-zero exit fails the test.
	 */
	private URL compiled(String name, String text) throws Exception {
		Path root = Files.createDirectories(dir.resolve(name));
		Path source = Files.writeString(root.resolve("Probe.java"), "package probe; public class Probe { public String toString() { return \"" + text + "\"; } }");
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", root.toString(), source.toString()));
		return root.toUri().toURL();
	}

	@Test
	void childFirstLoaderTakesItsOwnClassBeforeItsParents() throws Exception {
		// The parent has a null parent, so it sees only its own directory; both directories define
		// probe.Probe with different text.
		try (URLClassLoader parent = new URLClassLoader(new URL[] { compiled("parent", "parent") }, null);
				ChildFirstClassLoader child = new ChildFirstClassLoader(new URL[] { compiled("child", "child") }, parent)) {
			// The child's own copy wins over the parent's, the same Class object comes back on
			// repeat loads, and core classes still resolve to the system's String.
			assertEquals("child", child.loadClass("probe.Probe").getDeclaredConstructor().newInstance().toString());
			assertSame(child.loadClass("probe.Probe"), child.loadClass("probe.Probe"));
			assertSame(String.class, child.loadClass("java.lang.String"));
			assertThrows(ClassNotFoundException.class, () -> child.loadClass("probe.Missing"));
		}
	}

	@Test
	void firewallBuildsTheProxyAuthorizationAndRefusesChangesWhileConnected() {
		FirewallSettings firewall = new FirewallSettings();
		firewall.setUser("bob");
		firewall.setPassword("secret");
		// The authorization is derived from user and password; with both empty it is "".
		assertEquals("Ym9iOnNlY3JldA==", firewall.getAuthorization());
		firewall.setType(1);
		// Setting type 1 makes the port default to 80.
		assertEquals(80, firewall.getPort());
		firewall.setUser("");
		firewall.setPassword("");
		assertEquals("", firewall.getAuthorization());
		firewall.setConnected(true);
		// While connected, changes are refused with code 211 and the host keeps its old empty
		// value.
		ComponentException refused = assertThrows(ComponentException.class, () -> firewall.setHost("proxy"));
		assertEquals(211, refused.getCode());
		assertThrows(ComponentException.class, () -> firewall.setAuthorization("x"));
		assertEquals("", firewall.getHost());
	}

	@Test
	void nclobReadsSubstrings() throws SQLException {
		NClobImpl clob = new NClobImpl("hello world".toCharArray());
		// Positions are one-based: position 7 is the "w". A length past the end is cut at the end,
		// and position 0 is refused.
		assertEquals("world", clob.getSubString(7, 5));
		assertEquals("world", clob.getSubString(7, 50));
		assertEquals(7, clob.position("world", 1));
		// Searching from 8 starts past the only "world", so -1 is returned.
		assertEquals(-1, clob.position("world", 8));
		assertThrows(SQLException.class, () -> clob.getSubString(0, 3));
		// Writing at 7 overwrites "world" and extends the text by one character.
		clob.setString(7, "there!");
		assertEquals("hello there!", clob.getSubString(1, 100));
	}

	@Test
	void socketFileFactoryOpensAFileOfTheSetLength() throws Exception {
		try (RandomAccessFile file = new SocketFileFactory().openRandomAccess(dir.resolve("data").toString(), 1024)) {
			assertEquals(1024, file.length());
			// After the length is set, the file pointer is left at the end of the file.
			assertEquals(1024, file.getFilePointer());
		}
	}
}
