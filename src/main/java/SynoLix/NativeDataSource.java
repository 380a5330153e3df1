package SynoLix;

/**
 * A source that runs its own SQL: it executes statements, opens their results, names tables and identifiers as its
 * SQL writes them, and writes statement trees as SQL.
 */
public interface NativeDataSource {
	NativeResult execute(NativeStatement statement) throws Exception;

	DataSet openDataSet(NativeResult result, DataSetOptions options, int flags) throws Exception;

	String getQualifiedName(TableRef table) throws Exception;

	String quoteIdentifier(String name) throws Exception;

	String toSql(SqlNode node) throws Exception;
}
