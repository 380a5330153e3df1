// Stand-in for the maker's Teradata JDBC driver, which can't be had here: it takes jdbc:teradata: URLs and hands each
// connection on to an in-process H2 database named by the URL's Database= setting, as the AlloyDB stand-in does, its
// identifiers ignoring case as Teradata's do.
package cdata.jdbc.teradata;

public class TeradataDriver extends cdata.jdbc.alloydb.AlloyDBDriver {
	public TeradataDriver() {
		super("jdbc:teradata:", ";DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE");
	}
}
