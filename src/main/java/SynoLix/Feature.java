package SynoLix;

/**
 * Features that a platform may lack.
 */
public enum Feature {
	FIREWALL_AUTODETECT
}
