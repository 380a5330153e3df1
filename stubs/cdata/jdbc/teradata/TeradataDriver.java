// Stand-in for the maker's Teradata JDBC driver, which can't be had here: it takes jdbc:teradata: URLs and hands each
// connection on to an in-process H2 database named by the URL's Database= setting, as the AlloyDB stand-in does, its
// identifiers ignoring case as Teradata's do. H2 does not take Teradata's ON COMMIT PRESERVE ROWS, which is what its
// temporary tables do anyway: the connection leaves that clause out of the statements it prepares. It turns Teradata's
// DROP TABLE x ALL into H2's DROP TABLE x, and Teradata's ALTER TABLE t ADD x type, which adds x or, if t has it,
// gives it the new type, into H2's ADD COLUMN IF NOT EXISTS followed by ALTER COLUMN x SET DATA TYPE.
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
				args[0] = ((String) args[0]).replace(" ON COMMIT PRESERVE ROWS", "").replaceFirst("^(DROP TABLE .+) ALL$", "$1")
						.replaceFirst("^(ALTER TABLE .+?) ADD (?!COLUMN )(\"[^\"]+\"|\\S+) (.+)$", "$1 ADD COLUMN IF NOT EXISTS $2 $3; $1 ALTER COLUMN $2 SET DATA TYPE $3");
			}
			try {
				return method.invoke(h2, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		});
	}
}
