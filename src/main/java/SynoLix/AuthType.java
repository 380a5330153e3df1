package SynoLix;

/**
 * Kinds of sign-in that errors are reported for.
 */
public enum AuthType {
	OAUTH
}
