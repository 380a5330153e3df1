// Stand-in for the maker's AlloyDB JDBC driver, which can't be had here: it takes jdbc:alloydb: URLs and hands each
// connection on to an in-process H2 database in PostgreSQL mode, named by the URL's Database= setting.
package cdata.jdbc.alloydb;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class AlloyDBDriver implements Driver {
	private final String prefix;
	private final String settings;

	public AlloyDBDriver() {
		this("jdbc:alloydb:", ";MODE=PostgreSQL;DATABASE_TO_LOWER=TRUE");
	}

	/** A driver of the URL prefix, whose H2 databases are opened with the settings. */
	protected AlloyDBDriver(String prefix, String settings) {
		this.prefix = prefix;
		this.settings = settings;
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(prefix);
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String database = "alloydb";
		for (String setting : url.substring(prefix.length()).split(";")) {
			if (setting.startsWith("Database=")) {
				database = setting.substring("Database=".length());
			}
		}
		return new org.h2.Driver().connect("jdbc:h2:mem:" + database + settings + ";DB_CLOSE_DELAY=-1", info);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
