package SynoLix;

public class BatchExecutor implements BatchOperation {

    /**
     * The FhirConnection.
     */
    DataConnection connection;

    /**
     * Constructor.
     * 
     * @param fhirConnection The FhirConnection.
     */
    public BatchExecutor(DataConnection fhirConnection) {
        this.connection = fhirConnection;
    }

    @Override
    public BatchResult executeBatch(RowSource rows, TableRef tableInfo, ExecutionOptions options) throws Exception {
        BatchResult result = new BatchResult();
        if (options.contains(1) && options.isEnabled(1)) {
            BatchTableHelper.resetTable(connection, tableInfo);

            BatchTableHelper.prepareTable(connection, tableInfo, rows.getColumns(), null, null, options);
        }

        PreparedQuery query = connection.prepare(new QueryRequest(Query.parse(buildQuery(tableInfo, rows.getColumns())), 1));
        connection.register(query);
        int numRows = 0;
        ParameterList cfParams = new ParameterList();
        while (rows.next()) {
            for (int i = 0; i < rows.getColumns().length; i++) {
                cfParams.add(new Parameter("@p" + (i + 1), rows.getValue(i)));
            }
            // if the batch fails for any reason, we dont want to stop executing it
            try {
                connection.execute(query, cfParams, 0);
            } catch (Exception e) {
                result.error = e;
            }
            numRows++;
            cfParams.clear();
        }
        result.rowCount = numRows;

        return result;
    }

    private String buildQuery(TableRef tableInfo, ColumnInfo[] params) throws Exception {
        NodeList<Assignment> setClause = new NodeList<>();
        for (int i = 0; i < params.length; i++) {
            setClause.add(new Assignment(params[i].getName(), new ParameterReference(
                    "@p" + (i + 1))));
        }

        InsertStatement query = new InsertStatement();
        query.setTable(tableInfo);
        query.setAssignments(setClause);
        return SqlSerializer.create().serialize(query);
    }
}
