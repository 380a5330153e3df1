package SynoLix;

import java.sql.PreparedStatement;

/**
 * A statement prepared on a data source's connection.
 */
public class QueryStatement {
	final PreparedStatement prepared;

	QueryStatement(PreparedStatement prepared) {
		this.prepared = prepared;
	}
}
