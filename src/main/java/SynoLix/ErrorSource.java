package SynoLix;

/**
 * The part of the driver an error arose in.
 */
public enum ErrorSource {
	CORE,
	OAUTH
}
