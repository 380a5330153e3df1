package SynoLix;

import java.security.PrivilegedAction;

import javax.security.auth.Subject;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;

/**
 * Acceptor-side SPNEGO context. login must run before acceptToken, otherwise the null login
 * context fails and is wrapped in a ComponentException.
 */
class SpnegoContext {
	/**
	 * The GSS Context.
	 */
	private GSSContext context = null;

	/**
	 * The login context.
	 */
	private LoginContext loginContext = null;

	/**
	 * The keytab.
	 */
	private String keytab = "";

	/**
	 * The account name.
	 */
	private String accountName = "";

	/**
	 * The service name.
	 */
	private String serviceName = "";

	/**
	 * The host name.
	 */
	private String hostName = "";

	/**
	 * Sets the service name.
	 *
	 * @param name The service name.
	 */
	public void setServiceName(String name) {
		this.serviceName = name;
	}

	/**
	 * Sets the host name.
	 *
	 * @param name The host name.
	 */
	public void setHostName(String name) {
		this.hostName = name;
	}

	/**
	 *
	 * @param inputToken Input token.
	 * @return The accept token.
	 */
	public byte[] acceptToken(final byte[] inputToken) {

		try {

			// PrivilegedAction.run cannot throw checked exceptions, so a failure is parked here
			// and rethrown after doAs. The outer catch then wraps it once more.
			final ComponentException[] throwing = new ComponentException[1];

			byte[] results = Subject.doAs(this.loginContext.getSubject(), new PrivilegedAction<byte[]>() {
				@Override
				public byte[] run() {

					return acceptInSubject();
				}

				public byte[] acceptInSubject() {
					try {
						// The context is created lazily with null credentials, so the default
						// acceptor credentials of the logged-in Subject are used. It is then
						// reused for each further leg of the handshake.
						if (context == null) {
							GSSManager manager = GSSManager.getInstance();
							context = manager.createContext((GSSCredential) null);
						}
						return context.acceptSecContext(inputToken, 0, inputToken.length);

					} catch (Exception e) {
						throwing[0] = new ComponentException(e);
						return null;
					}
				}
			});
			if (throwing[0] != null)
				throw throwing[0];
			return results;
		} catch (Exception e) {
			throw new ComponentException(e);
		}
	}

	public boolean isEstablished() {
		return this.context != null && this.context.isEstablished();
	}

	public void setKeytab(String keytab) {
		this.keytab = keytab;
	}

	public void setAccountName(String name) {
		this.accountName = name;
	}

	/**
	 * Logs the account in from the keytab (JAAS, the JDK's Krb5LoginModule) for acceptToken.
	 */
	public void login() throws LoginException {
		// isInitiator false makes this an acceptor-only login. doNotPrompt makes a missing key
		// fail instead of prompting. Map.of rejects null values, so keytab and accountName must be
		// non-null.
		final java.util.Map<String, String> options = java.util.Map.of("useKeyTab", "true", "keyTab", keytab, "principal", accountName,
				"storeKey", "true", "isInitiator", "false", "doNotPrompt", "true");
		// This inline Configuration returns the same Krb5 entry for any name, so no JAAS
		// configuration file is needed. The null callback handler is never consulted because
		// prompting is off.
		loginContext = new LoginContext("SpnegoContext", new Subject(), null, new Configuration() {
			@Override
			public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
				return new AppConfigurationEntry[] { new AppConfigurationEntry("com.sun.security.auth.module.Krb5LoginModule",
						AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options) };
			}
		});
		loginContext.login();
	}
}
