package SynoLix;

/**
 * What a provider supports, as its callers read it.
 */
public class ProviderOptions {
	public boolean supportsTempTables;
}
