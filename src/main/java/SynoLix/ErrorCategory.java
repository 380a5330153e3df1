package SynoLix;

/**
 * What an error of the provider is about.
 */
public enum ErrorCategory {
	METADATA
}
