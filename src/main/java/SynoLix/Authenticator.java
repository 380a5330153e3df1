package SynoLix;

/**
 * The driver's side of a sign-in: gives the context the sign-in's operations run in.
 */
public interface Authenticator {
	ProcessingContext getContext();
}
