package SynoLix;

/**
 * Begins, ends and aborts the transaction a statement runs in when its transaction mode is not 0, or when forced, and
 * logs each step.
 */
class TransactionHelper {
	static void beginTransaction(DbConnection connection, boolean force, int mode, DriverLogger logger) throws Exception {
		if (force || mode != 0) {
			log(connection, logger, "Beginning a transaction.");
			connection.begin();
		}
	}

	static void endTransaction(DbConnection connection, boolean force, int mode, DriverLogger logger) throws Exception {
		if (force || mode != 0) {
			log(connection, logger, "Committing the transaction.");
			connection.commit();
		}
	}

	/** Rolls the transaction back after the error, if one is open. */
	static void abortTransaction(DbConnection connection, boolean force, int mode, DriverLogger logger, Exception error) throws Exception {
		if ((force || mode != 0) && !connection.getAutoCommit()) {
			log(connection, logger, "Rolling back the transaction: " + PropertyUtil.getMessage(error));
			connection.rollback();
		}
	}

	static void restoreAutoCommit(DbConnection connection, boolean autoCommit) throws Exception {
		connection.setAutoCommit(autoCommit);
	}

	private static void log(DbConnection connection, DriverLogger logger, String message) {
		if (logger != null) {
			logger.log(3, LogContext.SQL.forId(connection.getId()), message);
		}
	}
}
