package SynoLix;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A connection over JDBC, by id, that statements run on under its lock: it prepares upserts as MERGE statements keyed
 * on the key columns, and logs the statements run on it.
 */
public class DbConnection extends JdbcDataAccess {
	private static final Pattern UPSERT = Pattern.compile("(?i)^\\s*UPSERT\\s+INTO\\s+([^\\s(]+)");
	private final String id;
	private final Object lock = new Object();
	private final DriverLogger logger = new DriverLogger();

	public DbConnection(DataSourceConfig config, String id) {
		super(config);
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/** Returns the object statements synchronize on while they run. */
	public Object getLock() {
		return lock;
	}

	public boolean getAutoCommit() throws Exception {
		return getConnection().getAutoCommit();
	}

	/**
	 * Prepares a MERGE into the table that "UPSERT INTO table ..." names, of one row with a parameter for each column,
	 * keyed on the columns whose key flag is set: existing rows are updated, new ones inserted. The map is not read.
	 *
	 * @throws SQLException if the query is no upsert, or no column is a key
	 */
	public PreparedStatement prepareUpsert(SqlQuery sql, ColumnMeta[] columns, Integer[] paramToColumnMap) throws Exception {
		Matcher upsert = UPSERT.matcher(sql.text);
		if (!upsert.find()) {
			throw new SQLException("Not an upsert: " + sql.text);
		}
		SqlDialect dialect = getDialect();
		StringJoiner names = new StringJoiner(", "), parameters = new StringJoiner(", "), values = new StringJoiner(", ");
		StringJoiner keys = new StringJoiner(" AND "), updates = new StringJoiner(", ");
		for (ColumnMeta column : columns) {
			String name = dialect.quote(column.getName());
			names.add(name);
			parameters.add("?");
			values.add("S." + name);
			if (column.getKeyFlag()) {
				keys.add("T." + name + " = S." + name);
			} else {
				updates.add(name + " = S." + name);
			}
		}
		if (keys.length() == 0) {
			throw new SQLException("The upsert into " + upsert.group(1) + " has no key column.");
		}
		return getConnection().prepareStatement("MERGE INTO " + upsert.group(1) + " AS T USING (VALUES (" + parameters + ")) AS S (" + names
				+ ") ON " + keys + (updates.length() > 0 ? " WHEN MATCHED THEN UPDATE SET " + updates : "")
				+ " WHEN NOT MATCHED THEN INSERT (" + names + ") VALUES (" + values + ")");
	}

	public void beforeExecute(SqlQuery sql, StatementSettings settings) {
		logger.log(4, LogContext.SQL.forId(id), "Executing: " + sql.text);
	}

	public void afterExecute(SqlQuery sql, StatementSettings settings) {
		logger.log(4, LogContext.SQL.forId(id), "Executed: " + sql.text);
	}
}
