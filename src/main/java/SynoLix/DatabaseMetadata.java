package SynoLix;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * What a data source tells of itself: its product name and version.
 */
public class DatabaseMetadata {
	public final String productName;
	public final String productVersion;

	public DatabaseMetadata(DatabaseMetaData meta) throws SQLException {
		this.productName = meta.getDatabaseProductName();
		this.productVersion = meta.getDatabaseProductVersion();
	}
}
