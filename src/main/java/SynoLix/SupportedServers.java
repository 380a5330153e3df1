package SynoLix;

/**
 * The FHIR servers the provider knows: its connection types.
 */
class SupportedServers {
	static final String[] NAMES = { "Generic", "Azure", "AWS", "Google", "InterSystems" };
}
