// Stand-in for the maker's Teradata JDBC driver, which can't be had here: it takes jdbc:teradata: URLs and hands each
// connection on to an in-process H2 database named by the URL's Database= setting, as the AlloyDB stand-in does, its
// identifiers ignoring case as Teradata's do. H2 does not take Teradata's ON COMMIT PRESERVE ROWS, which is what its
// temporary tables do anyway: the connection leaves that clause out of the statements it prepares.
package cdata.jdbc.teradata;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

public class TeradataDriver extends cdata.jdbc.alloydb.AlloyDBDriver {
	public TeradataDriver() {
		super("jdbc:teradata:", ";DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE");
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		Connection h2 = super.connect(url, info);
		return h2 == null ? null : (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class }, (proxy, method, args) -> {
			if (method.getName().equals("prepareStatement") && args[0] instanceof String) {
				args[0] = ((String) args[0]).replace(" ON COMMIT PRESERVE ROWS", "");
			}
			try {
				return method.invoke(h2, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		});
	}
}
