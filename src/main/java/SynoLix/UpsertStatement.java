/*
 * Runs upserts as a JDBC batch. The connection prepares the statement, each row's parameters are
 * bound and added to the batch, and executeUpsert runs the whole batch in a transaction while
 * holding the connection's lock. buildSql yields no SQL text; preparation goes through the
 * connection's prepareUpsert instead.
 */
package SynoLix;

import java.sql.PreparedStatement;

/**
 * Internal Statement for executing upserts.
 * 
 */
class UpsertStatement extends InternalStatement 
{
    /**
     * The Constructor.
     * 
     * @param connection The connection object.
     */
    public UpsertStatement(DbConnection connection, ViewInfoFactory viewInfoFactory, int maxRows)
    {
        super(connection, viewInfoFactory, maxRows);
    } 

    /**
     * {@inheritDoc}
     */
    @Override
    protected String buildSql(SqlQuery sql, ColumnMeta[] paramColumns, Integer[] paramToColumnMap, StatementSettings settings) throws Exception {
        return null;
    }
    
    @Override
    protected PreparedStatement prepareStatement(SqlQuery sql, ColumnMeta[] paramColumns, Integer[] paramToColumnMap, StatementSettings settings) throws Exception {
        if(logger != null) {
             // Logged at level 4 under the connection's id, and only when a logger is set.
             logger.log(4, LogContext.SQL.forId(connection.getId()), "Preparing upsert statement.");
        }
        return connection.prepareUpsert(sql, paramColumns, paramToColumnMap);
    }

    @Override
    protected void addBatchRow(PreparedStatement upsertStatement, Object[] paramValues, int[] typeVector) throws Exception {
        // Binds one row's values to the prepared statement and queues it as a batch entry.
        connection.bindParameters(upsertStatement, paramValues);
        upsertStatement.addBatch();  
    }
    
    @Override
    public BatchResult executeUpsert(ResultTable table, SqlQuery sql, ColumnMeta[] paramColumns, Integer[] paramToColumnMap, StatementSettings settings) throws Exception {
         PreparedStatement upsertStatement = null;
         BatchResult result;
        try {
            // Holding the connection's lock keeps the prepare, the transaction and the batch
            // together against other code that locks on it.
            synchronized (connection.getLock()) {
                upsertStatement = prepareStatement(sql, paramColumns, paramToColumnMap, settings);
                StatementSettings internalSettings= settings.copy();
                // A negative timeout becomes 0 in the settings passed to executeBatch; the
                // settings as given go to the transaction and execute hooks.
                if (internalSettings.timeout < 0) {
                    internalSettings.timeout= 0; 
                }
                // The auto-commit state is saved so that the finally block can restore it whether
                // the batch succeeds or fails.
                boolean autoCommit = connection.getAutoCommit();
                try {
                    TransactionHelper.beginTransaction(connection, false, settings.transactionMode, logger); 
                    try {
                        connection.beforeExecute(sql, settings);                        
                        result = executeBatch(upsertStatement, table, paramColumns, paramToColumnMap, internalSettings);
                    } finally {
                        // afterExecute runs in finally, so it matches beforeExecute even when the
                        // batch throws.
                        connection.afterExecute(sql, settings);
                    }
                    // endTransaction is reached only on success. Any exception aborts the
                    // transaction and is rethrown.
                    TransactionHelper.endTransaction(connection, false, settings.transactionMode, logger);
                } catch (Exception e) {
                    TransactionHelper.abortTransaction(connection, true, settings.transactionMode, logger, e);
                    throw e;
                } finally {
                    TransactionHelper.restoreAutoCommit(connection, autoCommit);
                }
            }
        } finally {
            // The statement is closed after the lock is released, on both the success and failure
            // paths.
            if (upsertStatement != null) {
                upsertStatement.close();
            }
        }
        // A null batch result is replaced by an empty BatchResult, so callers never receive null.
        if(result == null){
          return new BatchResult();
        }
        return result;
    }
}
