package SynoLix;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * The CSV settings of a data source: its properties named with a prefix (csv_separator, csv_fileExtension,
 * csv_suppressHeaders ...), as the CSV JDBC driver's properties without the prefix.
 */
public class CsvSettings extends SettingsBase {
	private final HashMap<String, String> driverProperties = new HashMap<String, String>();

	/** Takes the properties named with the prefix, "csv_" when it is null. */
	public CsvSettings(Hashtable<?, ?> properties, String prefix) {
		String lead = prefix == null ? "csv_" : prefix;
		for (Map.Entry<?, ?> entry : properties.entrySet()) {
			String name = String.valueOf(entry.getKey());
			if (name.startsWith(lead)) {
				driverProperties.put(name.substring(lead.length()), String.valueOf(entry.getValue()));
			}
		}
	}

	public HashMap<String, String> getDriverProperties() {
		return driverProperties;
	}
}
