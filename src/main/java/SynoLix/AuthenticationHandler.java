package SynoLix;

/**
 * Performs the sign-in a connection needs before a query runs; the driver hands it its authenticator.
 */
public interface AuthenticationHandler {
	void authenticate(ConnectionProperties conn, Query qry, Authenticator authenticator) throws ProviderException;
}
