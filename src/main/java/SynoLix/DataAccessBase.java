/*
 * Declares every operation an access to a data source must supply, as abstract methods over one
 * configuration that subclasses share; only that field and the constructor carry code. The
 * operations fall into metadata lookups keyed by catalog, schema and table names, statement
 * preparation, execution and closing, transaction control, and driver plumbing. That plumbing is a
 * driver name, a URL built from a property map, a driver made from a URL, user and properties, and
 * a dialect. No order of calls is enforced at this level.
 */
package SynoLix;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * Access to a data source: its metadata, catalogs, schemas, tables, columns and keys, statements, transactions and
 * cursors, and the driver, URL and dialect it is reached through.
 */
public abstract class DataAccessBase {
	/**
	 * Set once at construction and never replaced, so every call on one instance sees the same
	 * source settings.
	 */
	protected final DataSourceConfig config;

	/**
	 * Protected, so only subclasses and classes of this package can build one.
	 */
	protected DataAccessBase(DataSourceConfig config) {
		this.config = config;
	}

	public abstract Hashtable<String, String> getProperties();

	public abstract RestrictionInfo getRestrictedKeywords();

	public abstract DatabaseMetadata getMetadata() throws Exception;

	public abstract boolean isAvailable() throws Exception;

	public abstract CatalogInfo[] getCatalogs() throws Exception;

	public abstract SchemaInfo[] getSchemas(String catalog) throws Exception;

	public abstract TableInfo[] getTables(String catalog, String schema, String table, String[] types) throws Exception;

	public abstract ColumnInfo[] getColumns(String catalog, String schema, String table, String column) throws Exception;

	public abstract IndexInfo[] getIndexInfo(String catalog, String schema, String table, int flags) throws Exception;

	public abstract PrimaryKeyInfo[] getPrimaryKeys(String catalog, String schema, String table) throws Exception;

	public abstract ForeignKeyInfo[] getExportedKeys(String catalog, String schema, String table) throws Exception;

	public abstract KeyColumnInfo[] getImportedKeys(String catalog, String schema, String table) throws Exception;

	public abstract ColumnReferenceInfo[] getBestRowIdentifier(String catalog, String schema, String table) throws Exception;

	public abstract KeyColumnInfo[] getVersionColumns(String catalog, String schema, String table) throws Exception;

	public abstract ColumnReferenceInfo[] getSuperTypes(String catalog, String schema, String table) throws Exception;

	public abstract QueryStatement prepareStatement(SqlQuery query) throws Exception;

	public abstract QueryResult executeStatement(QueryStatement statement) throws Exception;

	public abstract ResultCursor executeWithParams(QueryStatement statement, StatementParameters parameters, int flags) throws Exception;

	public abstract void closeStatement(QueryStatement statement) throws Exception;

	public abstract void close() throws Exception;

	public abstract String getDriverName();

	/**
	 * Like createDriver and getDialect, this is protected, so code outside subclasses and this
	 * package reaches the driver only through the public methods.
	 */
	protected abstract String buildUrl(HashMap<String, String> properties) throws Exception;

	protected abstract DriverHandle createDriver(String url, String user, HashMap<String, String> properties) throws Exception;

	protected abstract SqlDialect getDialect() throws Exception;

	public abstract Object convertValue(Object value, int sourceType, int targetType) throws Exception;

	public abstract void begin() throws Exception;

	public abstract void commit() throws Exception;

	public abstract void rollback() throws Exception;

	public abstract void setAutoCommit(boolean autoCommit) throws Exception;

	public abstract void clearWarnings() throws Exception;

	public abstract void flush() throws Exception;

	public abstract void reconnect() throws Exception;

	public abstract void setTimeout(int timeout) throws Exception;

	/**
	 * Takes the same three arguments as CursorFactory.create, so an implementation can pass them
	 * straight to a factory.
	 */
	public abstract RowCursor createCursor(ResultCursor cursor, QueryPlan plan, ExecutionOptions options) throws Exception;
}
