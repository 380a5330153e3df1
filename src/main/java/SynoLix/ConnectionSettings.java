package SynoLix;

import java.util.Hashtable;

/**
 * The settings of a connection: values by key and the formats of dates and times.
 */
public class ConnectionSettings extends SettingsBase {
	private final Hashtable<SettingKey, String> values = new Hashtable<SettingKey, String>();
	private final FormatSettings formatSettings;

	public ConnectionSettings(FormatSettings formatSettings) {
		this.formatSettings = formatSettings;
	}

	public void put(SettingKey key, String value) {
		values.put(key, value);
	}

	/** Returns the value of the key, or the default when it has none. */
	public String get(SettingKey key, String defaultValue) {
		return values.getOrDefault(key, defaultValue);
	}

	public FormatSettings getFormatSettings() {
		return formatSettings;
	}

	/** Returns the value of the setting of the name, ignoring case, or null. */
	public String getProperty(String name) {
		for (SettingKey key : SettingKey.values()) {
			if (key.name().equalsIgnoreCase(name)) return values.get(key);
		}
		return null;
	}
}
