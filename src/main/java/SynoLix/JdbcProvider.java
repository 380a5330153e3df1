package SynoLix;

import java.sql.SQLException;
import java.util.Vector;

/**
 * A provider over a JDBC source ({@link JdbcDataAccess}) built from a {@link ProviderConfig}: it runs the source's
 * own SQL, stages rows in temporary tables and merges them, and alters columns to hold new values.
 */
public abstract class JdbcProvider extends JdbcDataAccess implements NativeDataSource, SchemaMetadata {
	private static final DriverLogger LOGGER = new DriverLogger();

	/** Rewrites a statement's tree before it is written as SQL. */
	public interface Rewriter {
		void rewrite(SqlStatement statement) throws Exception;
	}

	/** The rewriter of statements written by toSql, or null. */
	protected Rewriter rewriter;
	/** The source this provider hands its SQL to, when it is another than itself; else null. */
	protected NativeDataSource nativeSource;

	/** The config's schema metadata is read through this provider unless it has some. */
	public JdbcProvider(ProviderConfig config) {
		super(config);
		// The config's own metadata wins. this is handed out before a subclass constructor has
		// run, so the config must not use it until construction ends.
		if (config.getMetadata() == null) {
			config.setMetadata(this);
		}
	}

	public ProviderOptions getOptions() {
		// A new instance on every call: changes made to the returned options are not kept.
		return new ProviderOptions();
	}

	protected abstract ProviderCapabilities createCapabilities();

	/** Creates the temp table with the original table's columns, dropped first if asked; returns it as created. */
	public abstract TableRef createTempTable(TableRef originalTable, TableRef tempTable, boolean dropTableIfExists, TableOptions options) throws Exception;

	/** Merges the temp table with the original table, keyed on the options' key columns. */
	public abstract void mergeTo(TableRef originalTable, TableRef tempTable, TableOptions options) throws Exception;

	protected abstract ColumnUpdater createColumnUpdater();

	/** Returns the source's data types, as {@link TypeInfo}s. */
	protected abstract Vector<TypeInfo> getTypeInfos() throws SQLException;

	public NativeDataSource getNativeSource() {
		return nativeSource;
	}

	/** Returns the name errors are led by: the provider's class. */
	public String getContext() {
		return PropertyUtil.getClassName(this);
	}

	/** Runs the statement with the parameters, if any; no flags are read. */
	public NativeResult executeStatement(NativeStatement statement, StatementParameters parameters, int flags) throws Exception {
		// Prepared outside the try, so a failure to prepare leaves nothing to close.
		QueryStatement prepared = prepareStatement(new SqlQuery(statement.getSql()));
		try {
			// Null parameters run the statement without binding anything.
			if (parameters != null) {
				bindParameters(prepared.prepared, parameters.values);
			}
			return new NativeResult(prepared, executeStatement(prepared));
		} catch (Exception e) {
			closeStatement(prepared);
			throw e;
		}
	}

	@Override
	public NativeResult execute(NativeStatement statement) throws Exception {
		return executeStatement(statement, null, 0);
	}

	/** No options or flags are read. */
	@Override
	public DataSet openDataSet(NativeResult result, DataSetOptions options, int flags) throws Exception {
		// Options and flags are ignored; the data set wraps the result's rows.
		return new DataSet(result.result.rows);
	}

	@Override
	public String getQualifiedName(TableRef table) throws Exception {
		return table.getQualifiedName(getDialect());
	}

	@Override
	public String quoteIdentifier(String name) throws Exception {
		return getDialect().quote(name);
	}

	/** Returns the name as the source knows it: without the double quotes or brackets around it; null for null. */
	public String toInternalName(String name) {
		// Exactly one pair of matching delimiters is stripped, and only when the length is above
		// 1: "[Order]" gives Order, "\"a\"\"b\"" gives a""b, while "\"" and "[x\"" are left as
		// they are.
		boolean quoted = name != null && name.length() > 1 && (name.startsWith("\"") && name.endsWith("\"") || name.startsWith("[") && name.endsWith("]"));
		return quoted ? name.substring(1, name.length() - 1) : name;
	}

	/** Logs the message, each {n} in it replaced by the n-th argument, at the level, as {@link DriverLogger} does. */
	protected void log(int level, String message, Object[] args) {
		log(null, level, message, args);
	}

	/** Logs as log(level, message, args) does, the message led by the context, if any. */
	protected void log(Object context, int level, String message, Object[] args) {
		// A null context is passed on unchanged.
		LOGGER.log(level, context, PropertyUtil.format(message, args));
	}
}
