package SynoLix;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * Access to a folder of CSV files through the CSV JDBC driver: each file is a table, its header line its columns.
 */
public class CsvFileDataAccess extends JdbcDataAccess {
	private CsvSettings options;
	private String filePath;

	public CsvFileDataAccess(DataSourceConfig config) {
		super(config);
	}

	public void setOptions(CsvSettings options) {
		this.options = options;
	}

	/** Sets the folder of the CSV files. */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/** Returns the configuration's properties with the CSV settings. */
	@Override
	public Hashtable<String, String> getProperties() {
		Hashtable<String, String> properties = super.getProperties();
		if (options != null) {
			properties.putAll(options.getDriverProperties());
		}
		return properties;
	}

	@Override
	public String getDriverName() {
		return "org.relique.jdbc.csv.CsvDriver";
	}

	@Override
	protected String buildUrl(HashMap<String, String> properties) {
		return "jdbc:relique:csv:" + filePath;
	}
}
