package SynoLix;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.function.IntFunction;
import java.util.function.Supplier;

/**
 * Access to a data source through a JDBC driver: it connects on first use through the driver createDriver gives, to
 * the URL buildUrl makes, and answers from java.sql.
 */
public class JdbcDataAccess extends DataAccessBase {
	private Connection connection;
	private int timeout;

	/** Reads one row of a java.sql result. */
	private interface RowReader<T> {
		T read(ResultSet result) throws Exception;
	}

	public JdbcDataAccess(DataSourceConfig config) {
		super(config);
	}

	/** Returns the properties the connection is opened with: the configuration's. */
	@Override
	public Hashtable<String, String> getProperties() {
		Hashtable<String, String> properties = new Hashtable<String, String>();
		if (config != null) {
			properties.putAll(config.getProperties());
		}
		return properties;
	}

	/** Returns the connection, opened first if there is none. */
	protected Connection getConnection() throws Exception {
		if (connection == null) {
			HashMap<String, String> properties = new HashMap<String, String>(getProperties());
			String url = buildUrl(properties);
			connection = createDriver(url, properties.get("user"), properties).connect(url, properties);
		}
		return connection;
	}

	private DatabaseMetaData meta() throws Exception {
		return getConnection().getMetaData();
	}

	private static <T> T[] read(ResultSet result, RowReader<T> reader, IntFunction<T[]> array) throws Exception {
		List<T> rows = new ArrayList<T>();
		try (result) {
			while (result.next()) {
				rows.add(reader.read(result));
			}
		}
		return rows.toArray(array.apply(0));
	}

	/** Reads each row of the result into a Row the supplier makes. */
	private static <T extends Row> T[] rows(ResultSet result, Supplier<T> make, IntFunction<T[]> array) throws Exception {
		return read(result, r -> RowCursor.fill(r, make.get()), array);
	}

	/** Nothing is restricted. */
	@Override
	public RestrictionInfo getRestrictedKeywords() {
		return new RestrictionInfo();
	}

	@Override
	public DatabaseMetadata getMetadata() throws Exception {
		return new DatabaseMetadata(meta());
	}

	@Override
	public boolean isAvailable() throws Exception {
		return getConnection().isValid(timeout);
	}

	@Override
	public CatalogInfo[] getCatalogs() throws Exception {
		return read(meta().getCatalogs(), r -> new CatalogInfo(r.getString("TABLE_CAT"), getSchemas(r.getString("TABLE_CAT"))), CatalogInfo[]::new);
	}

	/** Returns the schemas of the catalog, or of all catalogs when it is null. */
	@Override
	public SchemaInfo[] getSchemas(String catalog) throws Exception {
		ResultSet schemas = catalog == null ? meta().getSchemas() : meta().getSchemas(catalog, null);
		return read(schemas, r -> new SchemaInfo(r.getString("TABLE_SCHEM")), SchemaInfo[]::new);
	}

	@Override
	public TableInfo[] getTables(String catalog, String schema, String table, String[] types) throws Exception {
		return rows(meta().getTables(catalog, schema, table, types), TableInfo::new, TableInfo[]::new);
	}

	@Override
	public ColumnInfo[] getColumns(String catalog, String schema, String table, String column) throws Exception {
		return read(meta().getColumns(catalog, schema, table, column), ColumnInfo::new, ColumnInfo[]::new);
	}

	/** Flags: 1 for unique indexes only, 2 to allow approximate values. */
	@Override
	public IndexInfo[] getIndexInfo(String catalog, String schema, String table, int flags) throws Exception {
		ResultSet indexes = meta().getIndexInfo(catalog, schema, table, (flags & 1) != 0, (flags & 2) != 0);
		return rows(indexes, IndexInfo::new, IndexInfo[]::new);
	}

	@Override
	public PrimaryKeyInfo[] getPrimaryKeys(String catalog, String schema, String table) throws Exception {
		return rows(meta().getPrimaryKeys(catalog, schema, table), PrimaryKeyInfo::new, PrimaryKeyInfo[]::new);
	}

	@Override
	public ForeignKeyInfo[] getExportedKeys(String catalog, String schema, String table) throws Exception {
		return rows(meta().getExportedKeys(catalog, schema, table), ForeignKeyInfo::new, ForeignKeyInfo[]::new);
	}

	@Override
	public KeyColumnInfo[] getImportedKeys(String catalog, String schema, String table) throws Exception {
		return rows(meta().getImportedKeys(catalog, schema, table), KeyColumnInfo::new, KeyColumnInfo[]::new);
	}

	@Override
	public ColumnReferenceInfo[] getBestRowIdentifier(String catalog, String schema, String table) throws Exception {
		ResultSet columns = meta().getBestRowIdentifier(catalog, schema, table, DatabaseMetaData.bestRowSession, true);
		return rows(columns, ColumnReferenceInfo::new, ColumnReferenceInfo[]::new);
	}

	@Override
	public KeyColumnInfo[] getVersionColumns(String catalog, String schema, String table) throws Exception {
		return rows(meta().getVersionColumns(catalog, schema, table), KeyColumnInfo::new, KeyColumnInfo[]::new);
	}

	@Override
	public ColumnReferenceInfo[] getSuperTypes(String catalog, String schema, String table) throws Exception {
		return rows(meta().getSuperTypes(catalog, schema, table), ColumnReferenceInfo::new, ColumnReferenceInfo[]::new);
	}

	@Override
	public QueryStatement prepareStatement(SqlQuery query) throws Exception {
		PreparedStatement statement = getConnection().prepareStatement(query.text);
		statement.setQueryTimeout(timeout);
		return new QueryStatement(statement);
	}

	@Override
	public QueryResult executeStatement(QueryStatement statement) throws Exception {
		PreparedStatement prepared = statement.prepared;
		ResultCursor rows = prepared.execute() ? new ResultCursor(prepared.getResultSet()) : null;
		return new QueryResult(rows, prepared.getUpdateCount());
	}

	/** Runs the query with the parameters; no flags are read. */
	@Override
	public ResultCursor executeWithParams(QueryStatement statement, StatementParameters parameters, int flags) throws Exception {
		for (int i = 0; parameters != null && i < parameters.values.length; i++) {
			statement.prepared.setObject(i + 1, parameters.values[i]);
		}
		return new ResultCursor(statement.prepared.executeQuery());
	}

	@Override
	public void closeStatement(QueryStatement statement) throws Exception {
		statement.prepared.close();
	}

	@Override
	public void close() throws Exception {
		if (connection != null) {
			connection.close();
			connection = null;
		}
	}

	/** Returns the configuration's driver class name. */
	@Override
	public String getDriverName() {
		return getProperties().get("driver");
	}

	/** Returns the configuration's url. */
	@Override
	protected String buildUrl(HashMap<String, String> properties) throws Exception {
		return properties.get("url");
	}

	/** Loads the driver getDriverName names. */
	@Override
	protected DriverHandle createDriver(String url, String user, HashMap<String, String> properties) throws Exception {
		return DriverHandle.forClassName(getDriverName());
	}

	@Override
	protected SqlDialect getDialect() throws Exception {
		return new SqlDialect(meta().getIdentifierQuoteString());
	}

	/** Converts a value to the java.sql.Types type: text for character types, numbers as NumericValueConverter does. */
	@Override
	public Object convertValue(Object value, int sourceType, int targetType) throws Exception {
		if (value == null || sourceType == targetType) {
			return value;
		}
		if (targetType == Types.CHAR || targetType == Types.VARCHAR || targetType == Types.LONGVARCHAR) {
			return value.toString();
		}
		return new NumericValueConverter(targetType).cast(value, null);
	}

	@Override
	public void begin() throws Exception {
		getConnection().setAutoCommit(false);
	}

	@Override
	public void commit() throws Exception {
		getConnection().commit();
	}

	@Override
	public void rollback() throws Exception {
		getConnection().rollback();
	}

	@Override
	public void setAutoCommit(boolean autoCommit) throws Exception {
		getConnection().setAutoCommit(autoCommit);
	}

	@Override
	public void clearWarnings() throws Exception {
		getConnection().clearWarnings();
	}

	/** Writes what the connection holds back: commits an open transaction. */
	@Override
	public void flush() throws Exception {
		if (!getConnection().getAutoCommit()) {
			connection.commit();
		}
	}

	@Override
	public void reconnect() throws Exception {
		close();
		getConnection();
	}

	/** Sets the seconds a statement prepared after this may run, and a check of the connection waits; 0 for no limit. */
	@Override
	public void setTimeout(int timeout) throws Exception {
		this.timeout = timeout;
	}

	@Override
	public RowCursor createCursor(ResultCursor cursor, QueryPlan plan, ExecutionOptions options) throws Exception {
		return new RowCursor(cursor);
	}

	/** Sets the statement's parameters to the values, in order. */
	public void bindParameters(PreparedStatement statement, Object[] values) throws java.sql.SQLException {
		for (int i = 0; i < values.length; i++) {
			statement.setObject(i + 1, values[i]);
		}
	}
}
