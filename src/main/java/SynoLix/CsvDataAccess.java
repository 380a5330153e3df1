/*
 * Exposes a CSV file through the common data-access interface. Metadata lookups, statement
 * execution, transaction and lifecycle calls are all forwarded to a single CsvFileDataAccess built
 * in the constructor. The constructor turns the supplied property table into CSV settings and an
 * optional file path, so those properties must be complete before construction. The JDBC-oriented
 * hooks for URL, driver, dialect and value conversion return null here. Cursor creation goes
 * through a factory that is built on first use and given this object.
 */
package SynoLix;

import java.util.HashMap;
import java.util.Hashtable;

public class CsvDataAccess extends DataAccessBase {
   /**
    * Assigned only in the constructor; every forwarding method below calls it, so it is set for
    * the object's whole life.
    */
   private CsvFileDataAccess delegate;
   /**
    * Null until the first createCursor call, then reused for every later cursor.
    */
   private CursorFactory cursorFactory;

   /**
    * Recognises a driver setting by the CSVRealDbDataAccess marker inside it; an empty value
    * returns false.
    */
   public static boolean isCsvDriver(String value) {
      return !PropertyUtil.isEmpty(value) && PropertyUtil.contains(value, "CSVRealDbDataAccess");
   }

   public CsvDataAccess(DataSourceConfig config, Hashtable properties) {
      super(config);
      // The file access starts with a null argument and is configured afterwards. Settings are
      // built from the whole property table, and the path is set only when the csv_filePath key is
      // present.
      CsvFileDataAccess fileAccess = new CsvFileDataAccess(null);
      fileAccess.setOptions(new CsvSettings(properties, null));
      if (properties.containsKey("csv_filePath")) {
         fileAccess.setFilePath((String)properties.get("csv_filePath"));
      }

      this.delegate = fileAccess;
   }

   /**
    * Returns null rather than the table given to the constructor, because that table is consumed
    * into the delegate's settings and not stored here.
    */
   @Override
   public Hashtable getProperties() {
      return null;
   }

   @Override
   public RestrictionInfo getRestrictedKeywords() {
      // Schema changes and inserts, bulk insert included, are reported as restricted keywords for
      // this source.
      RestrictionInfo restrictions = new RestrictionInfo();
      restrictions.keywords = new String[]{"CREATE", "DROP", "ALTER", "INSERT", "BULKINSERT"};
      return restrictions;
   }

   /**
    * Metadata and catalog queries are answered by the file access unchanged; this class adds no
    * filtering or translation of arguments or results.
    */
   @Override
   public DatabaseMetadata getMetadata() throws Exception {
      return this.delegate.getMetadata();
   }

   @Override
   public boolean isAvailable() throws Exception {
      return this.delegate.isAvailable();
   }

   @Override
   public CatalogInfo[] getCatalogs() throws Exception {
      return this.delegate.getCatalogs();
   }

   @Override
   public SchemaInfo[] getSchemas(String catalog) throws Exception {
      return this.delegate.getSchemas(catalog);
   }

   @Override
   public TableInfo[] getTables(String catalog, String schema, String table, String[] types) throws Exception {
      return this.delegate.getTables(catalog, schema, table, types);
   }

   @Override
   public ColumnInfo[] getColumns(String catalog, String schema, String table, String column) throws Exception {
      return this.delegate.getColumns(catalog, schema, table, column);
   }

   @Override
   public IndexInfo[] getIndexInfo(String catalog, String schema, String table, int flags) throws Exception {
      return this.delegate.getIndexInfo(catalog, schema, table, flags);
   }

   @Override
   public PrimaryKeyInfo[] getPrimaryKeys(String catalog, String schema, String table) throws Exception {
      return this.delegate.getPrimaryKeys(catalog, schema, table);
   }

   @Override
   public ForeignKeyInfo[] getExportedKeys(String catalog, String schema, String table) throws Exception {
      return this.delegate.getExportedKeys(catalog, schema, table);
   }

   @Override
   public KeyColumnInfo[] getImportedKeys(String catalog, String schema, String table) throws Exception {
      return this.delegate.getImportedKeys(catalog, schema, table);
   }

   @Override
   public ColumnReferenceInfo[] getBestRowIdentifier(String catalog, String schema, String table) throws Exception {
      return this.delegate.getBestRowIdentifier(catalog, schema, table);
   }

   @Override
   public KeyColumnInfo[] getVersionColumns(String catalog, String schema, String table) throws Exception {
      return this.delegate.getVersionColumns(catalog, schema, table);
   }

   @Override
   public ColumnReferenceInfo[] getSuperTypes(String catalog, String schema, String table) throws Exception {
      return this.delegate.getSuperTypes(catalog, schema, table);
   }

   /**
    * Statements are prepared and executed by the file access, and closeStatement hands them back
    * to the same object, so they never mix with another access layer.
    */
   @Override
   public QueryStatement prepareStatement(SqlQuery query) throws Exception {
      return this.delegate.prepareStatement(query);
   }

   @Override
   public QueryResult executeStatement(QueryStatement statement) throws Exception {
      return this.delegate.executeStatement(statement);
   }

   @Override
   public ResultCursor executeWithParams(QueryStatement statement, StatementParameters parameters, int flags) throws Exception {
      return this.delegate.executeWithParams(statement, parameters, flags);
   }

   @Override
   public void close() throws Exception {
      this.delegate.close();
   }

   /**
    * A fixed name is reported instead of a driver class name, matching the null driver returned by
    * createDriver.
    */
   @Override
   public String getDriverName() {
      return "CSV";
   }

   /**
    * The URL, driver and dialect hooks of the base all return null here, because connection and
    * query work are done by the file access.
    */
   @Override
   protected String buildUrl(HashMap<String, String> properties) throws Exception {
      return null;
   }

   @Override
   protected DriverHandle createDriver(String url, String user, HashMap<String, String> properties) throws Exception {
      return null;
   }

   @Override
   protected SqlDialect getDialect() {
      return null;
   }

   /**
    * Returns null for every input, whatever the source and target type codes.
    */
   @Override
   public Object convertValue(Object value, int sourceType, int targetType) throws Exception {
      return null;
   }

   /**
    * Transaction control, auto-commit, warnings, flush, reconnect and timeout are each forwarded
    * unchanged to the file access.
    */
   @Override
   public void begin() throws Exception {
      this.delegate.begin();
   }

   @Override
   public void commit() throws Exception {
      this.delegate.commit();
   }

   @Override
   public void rollback() throws Exception {
      this.delegate.rollback();
   }

   @Override
   public void setAutoCommit(boolean autoCommit) throws Exception {
      this.delegate.setAutoCommit(autoCommit);
   }

   @Override
   public void clearWarnings() throws Exception {
      this.delegate.clearWarnings();
   }

   @Override
   public void flush() throws Exception {
      this.delegate.flush();
   }

   @Override
   public void reconnect() throws Exception {
      this.delegate.reconnect();
   }

   @Override
   public void setTimeout(int timeout) throws Exception {
      this.delegate.setTimeout(timeout);
   }

   @Override
   public void closeStatement(QueryStatement statement) throws Exception {
      this.delegate.closeStatement(statement);
   }

   /**
    * The factory is built from this object rather than from the file access, and it is created
    * once per instance.
    */
   @Override
   public RowCursor createCursor(ResultCursor cursor, QueryPlan plan, ExecutionOptions options) throws Exception {
      if (this.cursorFactory == null) {
         this.cursorFactory = new CsvCursorFactory(this);
      }

      return this.cursorFactory.create(cursor, plan, options);
   }
}
