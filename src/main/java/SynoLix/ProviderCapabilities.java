package SynoLix;

/**
 * What a provider's source can do: whether it is read only and whether it merges one table into another.
 */
public class ProviderCapabilities {
	public final JdbcProvider provider;
	public final boolean readOnly;
	public final boolean supportsMerge;

	public ProviderCapabilities(JdbcProvider provider, boolean readOnly, boolean supportsMerge) {
		this.provider = provider;
		this.readOnly = readOnly;
		this.supportsMerge = supportsMerge;
	}
}
