/*
 * Inserts every row of a RowSource into a table through one prepared INSERT statement whose
 * parameters are named by column position. If option 1 is present and enabled, the table is reset
 * and prepared first. A failed row does not stop the loop; only the last error is kept in the
 * result.
 */
package SynoLix;

public class BatchExecutor implements BatchOperation {

    /**
     * The connection.
     */
    DataConnection connection;

    /**
     * Constructor.
     * 
     * @param connection The connection.
     */
    public BatchExecutor(DataConnection connection) {
        this.connection = connection;
    }

    @Override
    public BatchResult executeBatch(RowSource rows, TableRef tableInfo, ExecutionOptions options) throws Exception {
        BatchResult result = new BatchResult();
        // Both checks must pass; the table is then reset and prepared from the row source's
        // columns.
        if (options.contains(1) && options.isEnabled(1)) {
            BatchTableHelper.resetTable(connection, tableInfo);

            BatchTableHelper.prepareTable(connection, tableInfo, rows.getColumns(), null, null, options);
        }

        PreparedQuery query = connection.prepare(new QueryRequest(Query.parse(buildQuery(tableInfo, rows.getColumns())), 1));
        connection.register(query);
        int numRows = 0;
        ParameterList parameters = new ParameterList();
        while (rows.next()) {
            for (int i = 0; i < rows.getColumns().length; i++) {
                // These names must match buildQuery's numbering, so column 0 binds @p1.
                parameters.add(new Parameter("@p" + (i + 1), rows.getValue(i)));
            }
            // if the batch fails for any reason, we dont want to stop executing it
            try {
                connection.execute(query, parameters, 0);
            } catch (Exception e) {
                // Each failure overwrites the previous one, and failed rows still count toward
                // rowCount.
                result.error = e;
            }
            numRows++;
            // The parameter list is reused, so without clearing it each row would append to the
            // previous row's parameters.
            parameters.clear();
        }
        result.rowCount = numRows;

        return result;
    }

    private String buildQuery(TableRef tableInfo, ColumnInfo[] columns) throws Exception {
        NodeList<Assignment> assignments = new NodeList<>();
        for (int i = 0; i < columns.length; i++) {
            // Column i is assigned @p(i+1), which lines up with the names executeBatch binds.
            assignments.add(new Assignment(columns[i].getName(), new ParameterReference(
                    "@p" + (i + 1))));
        }

        InsertStatement query = new InsertStatement();
        query.setTable(tableInfo);
        query.setAssignments(assignments);
        return SqlSerializer.create().serialize(query);
    }
}
