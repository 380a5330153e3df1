/*
 * Starts an in-process Kerby KDC on a free TCP port once for the class and exports keys for a
 * service and a client into one keytab. It then checks that a SpnegoContext logged in with the
 * service's key accepts a token the client makes. The KDC's krb5.conf path is put in a system
 * property before any login, so the JAAS login in clientToken and SpnegoContext.login both find
 * the realm and the KDC. The KDC is stopped after all tests.
 */
package SynoLix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.security.PrivilegedExceptionAction;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;

import org.apache.kerby.kerberos.kerb.server.SimpleKdcServer;
import org.apache.kerby.util.NetworkUtil;
import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.Oid;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpnegoContextTest {
	@TempDir
	static File dir;
	static SimpleKdcServer kdc;
	static File keytab;

	@BeforeAll
	static void startKdc() throws Exception {
		kdc = new SimpleKdcServer();
		kdc.setWorkDir(dir);
		kdc.setKdcHost("localhost");
		// With UDP off, Kerberos clients can reach the KDC only over the TCP port chosen next.
		kdc.setAllowUdp(false);
		kdc.setKdcTcpPort(NetworkUtil.getServerPort());
		kdc.init();
		kdc.start();
		keytab = new File(dir, "test.keytab");
		// Both principals' keys go into the same keytab, which the service side and clientToken
		// both read.
		kdc.createAndExportPrincipals(keytab, "HTTP/localhost", "client");
		// This is set after init, so JAAS and GSS read the krb5.conf left in the KDC's work
		// directory to find the realm and its KDC.
		System.setProperty("java.security.krb5.conf", new File(dir, "krb5.conf").getPath());
	}

	@AfterAll
	static void stopKdc() throws Exception {
		kdc.stop();
	}

	/** A client's first SPNEGO token for HTTP/localhost, its ticket got from the KDC with the client's key. */
	private static byte[] clientToken() throws Exception {
		// These Krb5LoginModule options take the client's key from the keytab and never prompt for
		// a password.
		Map<String, String> options = Map.of("useKeyTab", "true", "keyTab", keytab.getPath(), "principal", "client@EXAMPLE.COM", "doNotPrompt", "true");
		Subject subject = new Subject();
		new LoginContext("client", subject, null, new Configuration() {
			@Override
			public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
				return new AppConfigurationEntry[] { new AppConfigurationEntry("com.sun.security.auth.module.Krb5LoginModule",
						AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options) };
			}
		}).login();
		// The context is made inside doAs so GSS finds the client's Kerberos ticket among the
		// subject's credentials. The null credential means that subject's default one.
		return Subject.doAs(subject, (PrivilegedExceptionAction<byte[]>) () -> {
			GSSManager manager = GSSManager.getInstance();
			GSSContext context = manager.createContext(manager.createName("HTTP/localhost@EXAMPLE.COM", new Oid("1.2.840.113554.1.2.2.1")),
					new Oid("1.3.6.1.5.5.2"), null, GSSContext.DEFAULT_LIFETIME);
			// An empty input token starts the exchange, and the returned bytes are the first token
			// sent to the acceptor.
			return context.initSecContext(new byte[0], 0, 0);
		});
	}

	@Test
	void acceptsAClientsSpnegoToken() throws Exception {
		SpnegoContext spnego = new SpnegoContext();
		spnego.setKeytab(keytab.getPath());
		spnego.setAccountName("HTTP/localhost@EXAMPLE.COM");
		spnego.login();
		// isEstablished turns true only after acceptToken takes the client's token, and the reply
		// token it returns must not be null.
		assertFalse(spnego.isEstablished());
		assertNotNull(spnego.acceptToken(clientToken()));
		assertTrue(spnego.isEstablished());
	}
}
