package SynoLix;

import java.util.HashMap;

/**
 * The configuration of a provider: the same as {@link DataSourceConfig}.
 */
public class ProviderConfig extends DataSourceConfig {
	public ProviderConfig(HashMap<String, String> properties) {
		super(properties);
	}
}
