package SynoLix;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Map;
import java.util.Properties;

/**
 * A loaded JDBC driver, which opens connections.
 */
public class DriverHandle {
	private final Driver driver;

	private DriverHandle(Driver driver) {
		this.driver = driver;
	}

	/**
	 * Loads the java.sql.Driver of the class name and makes one.
	 */
	public static DriverHandle forClassName(String className) throws ReflectiveOperationException {
		return new DriverHandle((Driver) Class.forName(className).getDeclaredConstructor().newInstance());
	}

	/**
	 * Opens a connection to the URL with the properties.
	 *
	 * @throws SQLException the driver's, or when the driver does not take the URL
	 */
	public Connection connect(String url, Map<String, String> properties) throws SQLException {
		Properties info = new Properties();
		info.putAll(properties);
		Connection connection = driver.connect(url, info);
		if (connection == null) {
			throw new SQLException("The driver " + driver.getClass().getName() + " does not take the URL '" + url + "'.");
		}
		return connection;
	}
}
