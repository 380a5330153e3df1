/*
 * JDBC provider for the warehouse that adds staging support. Temp tables are created as global
 * temporary tables with the original table's columns, then merged back into the original with one
 * MERGE statement matched on key columns. createTempTable and mergeTo both map names to internal
 * names first, read the original's columns through getColumns, and wrap failures through
 * ErrorFactory. The provider also supplies its own type catalog for DDL, a fixed driver class, SQL
 * generation with a default dialect, and a column updater that widens columns through ALTER TABLE.
 */
package SynoLix;

import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Vector;

public class TeradataTempTableManager extends JdbcProvider{

	public TeradataTempTableManager(ProviderConfig config) {
		super(config);
	}
	
	@Override
	public ProviderOptions getOptions() {
		ProviderOptions options = super.getOptions();
		// Turns on the temp table flag on top of the base options.
		options.supportsTempTables = true;		
		return options;
	}
	
	@Override
	protected ProviderCapabilities createCapabilities() {
		return new ProviderCapabilities(this, false, true);
	}
	
	//create the temp table as the global temporary table on the warehouse
	//drop the temp table before creating a new table if dropTableIfExists is true
	@Override
	public TableRef createTempTable(TableRef originalTable, TableRef tempTable, boolean dropTableIfExists, TableOptions options) throws Exception{
		//get the external name mapping to the internal schema name and table name	
		String tempTableName = toInternalName(tempTable.getName()); 
		// Rebuilds the reference from internal names, so the drop and create use the warehouse's
		// names rather than the external ones.
		tempTable = TableRef.of(toInternalName(tempTable.getCatalog()), toInternalName(tempTable.getSchema()), 
				tempTableName).build();
		if(dropTableIfExists){
			String tableName = tempTable.getFullName();
			// The drop targets the full internal name of the rebuilt reference.
			String sql = PropertyUtil.format("DROP TABLE {0} ALL", tableName);
			SqlStatement statement = new SqlStatement(sql, null, StatementType.UNKNOWN);
			try{			
				//drop the temp table on the server			
				executeStatement(new NativeStatement(statement,
						1), null, 0);
			}catch(Exception e){
				// A failed drop, e.g. when the table does not exist yet, is logged at level 2 and
				// creation continues.
				log(2, "Unable to drop the temp table[{0}], error: {1}",
					 	new Object[]{tableName, PropertyUtil.getMessage(e)});
			}		
		}
		try{
			// Names are checked after the drop, so the drop still runs even when the original name
			// is missing.
			if(originalTable == null ||  
					PropertyUtil.isEmpty(originalTable.getName())	
					|| tempTable == null ||  PropertyUtil.isEmpty(tempTable.getName())){
				// Thrown inside the try, so it is reported through the same wrapper as any other
				// failure.
				throw new Exception("Lack of the original table name or temp table name.");
			}
			//get the schema for the original table or saved query to create the temp table
			ColumnInfo[] columns = getColumns(originalTable.getCatalog(),
                    originalTable.getSchema(),
                    originalTable.getName(), null);
            // An original with no columns gives the temp table no schema, so it is treated as an
            // error.
            if(columns == null || columns.length<1){
            	throw new Exception("Lack of the column information.");
            } 
            //now create the temp table
            TempTableHelper.createTable(this, tempTable, columns, "GLOBAL TEMPORARY", "PRESERVE", options);
            
            return tempTable;
		}catch(Exception ex){
			// Every failure, including the checks above, is reported with the temp table's full
			// name, or an empty name when the reference is null.
			throw ErrorFactory.create(getContext(), 
	    			"Failed to create the temp table '{0}'. Error message: [{1}].",
	    			new Object[] {(tempTable==null?"":tempTable.getFullName()), PropertyUtil.getMessage(ex)}
		    		); 					
		}
	}
	
	//mergeTo the original table or saved query with the stage table
	@Override
	public void mergeTo(TableRef originalTable, TableRef tempTable, 
			TableOptions options)  throws Exception
	{
		// Missing names are rejected before any mapping; with no names to report, the message uses
		// UNKNOWN placeholders.
		if(originalTable == null || PropertyUtil.isEmpty(originalTable.getName()) ||
			tempTable == null || PropertyUtil.isEmpty(tempTable.getName())) {
			throw ErrorFactory.create(getContext(), 
	    			"Failed to merge temp table '{0}' to table '{1}'. Error message: [{2}].",
	    			new Object[] {"UNKNOWN", "UNKNOWN", "Both the source table name and the temp table name are required."}
	    		);
		}
		// Both are read in the finally block, which decides whether the merge may go ahead.
		ColumnInfo[] columns = null;
		Exception error = null;
		//get the external name mapping to the internal schema name and table name	
		String tempTableName = toInternalName(tempTable.getName()); 
		tempTable = TableRef.of(toInternalName(tempTable.getCatalog()), toInternalName(tempTable.getSchema()), 
				tempTableName).build();
		try{
			//get the schema for the original table or saved query
			columns = getColumns(originalTable.getCatalog(),
                    originalTable.getSchema(),
                    originalTable.getName(), null);
		}catch(Exception ex){
			error = ex;
		}finally{
			// Reached on both paths: a null or empty column list fails the merge, citing the
			// getColumns error if one was caught and a generic text otherwise.
			if(columns == null || columns.length == 0){
				throw ErrorFactory.create(getContext(), 
		    			"Failed to merge temp table '{0}' to table '{1}'. Error message: [{2}].",
		    			new Object[] {originalTable.getFullName(), 
		    					getQualifiedName(tempTable),
		    					(error!=null?PropertyUtil.getMessage(error):"Failed to retrieve the source table schema")}
			    		);
			}
		}
		try{
			// Builds and runs the MERGE; any failure is rewrapped with both table names.
			mergeTempTable(this, originalTable, columns, tempTable, options);
		}catch(Exception ex){
			throw ErrorFactory.create(getContext(), 
	    			"Failed to merge temp table '{0}' to table '{1}'. Error message: [{2}].",
	    			new Object[] {originalTable.getFullName(), getQualifiedName(tempTable), PropertyUtil.getMessage(ex)}
		    		);
		}
	}
	
	@Override
	public String toSql(SqlNode node) throws Exception {
		// A native source, when present, owns SQL generation; otherwise the node is rewritten by
		// rewriter, if one is set, and serialized in the default dialect.
		NativeDataSource source = getNativeSource();
		if (source != null)
			return source.toSql(node);
		SqlStatement sql = new SqlStatement(node);
		if (rewriter != null )
			rewriter.rewrite(sql);
		return SqlSerializer.forDialect(new DefaultSqlDialect())
				.serialize(sql.getTree());
	}
	
	public static boolean isTeradataDriver(String rawDriver) {
		String driver = rawDriver;
		// Null or empty driver names never match.
		if (PropertyUtil.isEmpty(driver))
			return false;
		return PropertyUtil.matches(driver, "cdata.jdbc.teradata.TeradataDriver");
	}

	@Override
	protected DriverHandle createDriver(String url, String user, HashMap<String, String> properties) throws Exception {
		// URL, user and properties are not consulted; the same driver class is returned every
		// time.
		return DriverHandle.forClassName("cdata.jdbc.teradata.TeradataDriver");
	}
	
	@Override
	protected ColumnUpdater createColumnUpdater() {
		// Column widening goes through the inner ColumnTypeUpdater, using the config's metadata.
		return new ColumnTypeUpdater(this, this.config.getMetadata());		
	}
	
	
	@Override
	protected Vector getTypeInfos() throws SQLException{
	    // Builds the type catalog. Each entry gives a JDBC type, the largest size, the DDL
	    // template with its parameter names, and whether a size may be left out. Some JDBC types
	    // appear twice: VARCHAR and CHAR each have a second CLOB entry sized Integer.MAX_VALUE.
	    Vector<TypeInfo> types = new Vector<TypeInfo>();
	    TypeInfo type = null;
	    type = new TypeInfo(); 
	    type.typeName = "VARCHAR";
        type.dataType = Types.VARCHAR;
        type.columnSize = 32000;
        type.createFormat = "VARCHAR";
        type.createParams = "length";
        type.localTypeName = "VARCHAR";
        type.fixedSize = false;
        type.sizeOptional = true;
        type.defaultPrecision = null;
        type.defaultScale = null;
        // The uuid alias is attached to this VARCHAR entry and to the CHAR entry below.
        type.aliases = new String[]{"uuid"};
        types.add(type);

        type = new TypeInfo(); 
        type.typeName = "CLOB";
        type.dataType = Types.VARCHAR;
        type.columnSize = Integer.MAX_VALUE;
        // CLOB carries its length in the template placeholder, unlike plain VARCHAR, whose
        // template has none.
        type.createFormat = "CLOB({0})";
        type.createParams = "length";
        type.localTypeName = "VARCHAR";
        type.fixedSize = false;
        type.sizeOptional = true;
        type.defaultPrecision = null;
        type.defaultScale = null;
        types.add(type);

        type = new TypeInfo(); 
	    type.typeName = "CHAR";
        type.dataType = Types.CHAR;
        type.columnSize = 32000;
        type.createFormat = "CHAR";
        type.createParams = "length";
        type.localTypeName = "CHAR";
        type.fixedSize = false;
        type.sizeOptional = true;
        type.defaultPrecision = null;
        type.defaultScale = null;
        type.aliases = new String[]{"uuid"};
        types.add(type);

        type = new TypeInfo(); 
        type.typeName = "CLOB";
        // mappedDataType records VARCHAR for this CHAR-typed CLOB entry.
        type.mappedDataType = Types.VARCHAR;
        type.dataType = Types.CHAR;
        type.columnSize = Integer.MAX_VALUE;
        type.createFormat = "CLOB({0})";
        type.createParams = "length";
        type.localTypeName = "CHAR";
        type.fixedSize = false;
        type.sizeOptional = true;
        type.defaultPrecision = null;
        type.defaultScale = null;
        types.add(type);

        type = new TypeInfo(); 
	    type.typeName = "BYTEINT";
        // BYTEINT is listed as the boolean type, fixed at one byte.
        type.dataType = Types.BOOLEAN;
        type.columnSize = 1;
        type.createFormat = "BYTEINT";
        type.createParams = null;
        type.localTypeName = "BYTEINT";
        type.fixedSize = true;
        type.sizeOptional = true;
        type.defaultPrecision = null;
        type.defaultScale = null;
        types.add(type);	
       
        type = new TypeInfo(); 
	    type.typeName = "BYTE";
        type.dataType = Types.BINARY;
        type.columnSize = 64000;
        type.createFormat = "BYTE({0})";
        type.createParams = "length";
        type.localTypeName = "BINARY";
        type.fixedSize = false;
        type.sizeOptional = true;
        type.defaultPrecision = null;
        type.defaultScale = null;
        types.add(type);

        type = new TypeInfo(); 
	    type.typeName = "VARBYTE";
        type.dataType = Types.VARBINARY;
        type.columnSize = 64000;
        type.createFormat = "VARBYTE({0})";
        type.createParams = "length";
        type.localTypeName = "VARBINARY";
        type.fixedSize = false;
        type.sizeOptional = true;
        type.defaultPrecision = null;
        type.defaultScale = null;
        types.add(type);
        
        type = new TypeInfo(); 
	    type.typeName = "BIGINT";
        type.dataType = Types.BIGINT;
        type.columnSize = 19;
        type.createFormat = "BIGINT";
        type.createParams = null;
        type.localTypeName = "BIGINT";
        type.fixedSize = true;
        type.sizeOptional = true;
        type.defaultPrecision = null;
        type.defaultScale = null;
        types.add(type);
        
        type = new TypeInfo(); 
        type.typeName = "INTEGER";
        type.dataType = Types.INTEGER;
        type.columnSize = 0;
        type.createFormat = "INTEGER";
        type.createParams = null;
        type.localTypeName = "INTEGER";
        type.fixedSize = true;
        type.sizeOptional = true;
        type.defaultPrecision = null;
        type.defaultScale = null;
        types.add(type);
        
        type = new TypeInfo(); 
	    type.typeName = "SMALLINT";
        type.dataType = Types.SMALLINT;
        type.columnSize = 5;
        type.createFormat = "SMALLINT";
        type.createParams = null;
        type.localTypeName = "SMALLINT";
        type.fixedSize = true;
        type.sizeOptional = true;
        type.defaultPrecision = null;
        type.defaultScale = null;
        types.add(type);  

        
        type = new TypeInfo(); 
	    type.typeName = "FLOAT";
        type.dataType = Types.FLOAT;
        type.columnSize = 24;
        type.createFormat = "FLOAT";
        type.createParams = null;
        type.localTypeName = "FLOAT";
        type.fixedSize = true;
        type.sizeOptional = true;
        type.defaultPrecision = null;
        type.defaultScale = null;
        // The aliases send float, double and real to this single FLOAT type.
        type.aliases = new String[]{"float", "double","real"};
        types.add(type);  
        
        type = new TypeInfo(); 
	    type.typeName = "DECIMAL";
        type.dataType = Types.DECIMAL;
        type.columnSize = 38;
        // Only DECIMAL requires a size, since sizeOptional is false; its two placeholders default
        // to precision 38 and scale 0.
        type.createFormat = "DECIMAL({0},{1})";
        type.createParams = "precision, scale";
        type.localTypeName = "DECIMAL";
        type.fixedSize = true;
        type.sizeOptional = false;
        type.defaultPrecision = "38";
        type.defaultScale = "0";
        types.add(type);
        
        //DATE data type
        type = new TypeInfo(); 
	    type.typeName = "DATE";
        type.dataType = Types.DATE;
        type.columnSize = 3;
        type.createFormat = "DATE";
        type.createParams = null;
        type.localTypeName = "DATE";
        type.fixedSize = true;
        type.sizeOptional = true;
        type.defaultPrecision = null;
        type.defaultScale = null;
        types.add(type);
        
        //TIME data type
        type = new TypeInfo(); 
	    type.typeName = "TIME";
        type.dataType = Types.TIME;
        type.columnSize = 5;
        type.createFormat = "TIME";
        type.createParams = null;
        type.localTypeName = "TIME";
        type.fixedSize = true;
        type.sizeOptional = true;
        type.defaultPrecision = null;
        type.defaultScale = null;
        types.add(type);

        //TIMESTAMP data type
        type = new TypeInfo(); 
	    type.typeName = "TIMESTAMP";
        type.dataType = Types.TIMESTAMP;
        type.columnSize = 8;
        type.createFormat = "TIMESTAMP";
        type.createParams = null;
        type.localTypeName = "TIMESTAMP";
        type.fixedSize = true;
        type.sizeOptional = true;
        type.defaultPrecision = null;
        type.defaultScale = null;
        types.add(type);
            
         //VARCHAR data type
         type = new TypeInfo(); 
         type.typeName = "VARCHAR";
         // Uses a non-standard type code and maps it back to VARCHAR through mappedDataType.
         type.dataType = 66647;
         type.mappedDataType = Types.VARCHAR;
         type.columnSize = 16;
         type.createFormat = "VARCHAR";
         type.createParams = "length";
         type.localTypeName = "VARCHAR";
         type.fixedSize = false;
         type.sizeOptional = true;
         type.defaultPrecision = null;
         type.defaultScale = null;
         types.add(type);
            
         //TIMESTAMP WITH TIME ZONE data type
         type = new TypeInfo(); 
         type.typeName = "timestamp with time zone";
         // Like the entry above, a non-standard code mapped to TIMESTAMP, with the lowercase name
         // used as the DDL text.
         type.dataType = 132184;
         type.mappedDataType = Types.TIMESTAMP;
         type.columnSize = 8;
         type.createFormat = "timestamp with time zone";
         type.createParams = null;
         type.localTypeName = "TIMESTAMP_TZ";
         type.fixedSize = true;
         type.sizeOptional = true;
         type.defaultPrecision = null;
         type.defaultScale = null;
         types.add(type);
                        
	    return types;
	}
	
	
	//merge the temp table with the original table by the following statement
	/**
		MERGE INTO DestinationTable
			USING SourceTable
			ON <QualificationCondition>
			WHEN MATCHED THEN UPDATE
			SET <SetClause>
			WHEN NOT MATCHED THEN INSERT
			(<Values>)
	**/
	private void mergeTempTable(NativeDataSource source, TableRef originalTable, 
			ColumnInfo[] columns, TableRef tempTable, TableOptions options) 
		throws Exception {
		// The temp table is the MERGE source, aliased S, and the original is the target, aliased
		// D.
		String sourceTable = source.getQualifiedName(tempTable);
		String sourceAlias = "S";
		String targetTable = source.getQualifiedName(originalTable);
        String targetAlias = "D";
        
		StringBuilder qualifiedConditions = new StringBuilder();
		StringBuilder nonKeyConditions = new StringBuilder();

		StringBuilder setClauseColumns = new StringBuilder();

		StringBuilder insertTargetColumns = new StringBuilder();

		StringBuilder insertSourceValueColumns = new StringBuilder();
		// One pass sorts the columns: key columns go into the ON condition; the others go into an
		// equality list and the SET clause; every column goes into both INSERT lists in the same
		// order.
		for (ColumnInfo column : columns) {
			// Target and source share one quoted name, so each pair compares the same column on
			// both sides.
			String columnName = source.quoteIdentifier(column.getName());
			String targetColumnName = columnName;
            if (TempTableHelper.isKeyColumn(column, options)){
                if (qualifiedConditions.length() > 0){
                    qualifiedConditions.append(" AND ");
                }
                qualifiedConditions.append(targetAlias).append(".").append(targetColumnName);
                qualifiedConditions.append("=");
                qualifiedConditions.append(sourceAlias).append(".").append(columnName);
            } else {
                // Non-key equalities serve as the ON condition only when there are no key columns.
                if (nonKeyConditions.length() > 0){
                    nonKeyConditions.append(" AND ");
                }
                nonKeyConditions.append(targetAlias).append(".").append(targetColumnName);
                nonKeyConditions.append("=");
                nonKeyConditions.append(sourceAlias).append(".").append(columnName);

                if (setClauseColumns.length() > 0) {
                	setClauseColumns.append(", ");
                }
                setClauseColumns.append(targetColumnName);
                setClauseColumns.append("=");
                setClauseColumns.append(sourceAlias).append(".").append(columnName);
            }
            if (insertTargetColumns.length() > 0) {
            	insertTargetColumns.append(", ");
            }
            insertTargetColumns.append(targetColumnName);

            if (insertSourceValueColumns.length() > 0) {
            	insertSourceValueColumns.append(", ");
            }
            insertSourceValueColumns.append(sourceAlias).append(".").append(columnName);
        }

        // Example: with key id and other column name, this gives MERGE INTO t AS D USING s AS S ON
        // (D.id=S.id) WHEN MATCHED THEN UPDATE SET name=S.name WHEN NOT MATCHED THEN INSERT (id,
        // name) VALUES (S.id, S.name); with the names quoted by the source. If every column is a
        // key, the UPDATE branch is left out.
        StringBuilder sql = new StringBuilder();
        sql.append("MERGE INTO ").append(targetTable).append(" AS ").append(targetAlias)
                .append(" USING ").append(" ").append(sourceTable)
                .append(" AS ").append(sourceAlias)
                .append(" ON (").append((qualifiedConditions.length()>0)?qualifiedConditions:nonKeyConditions).append(")")
                .append((setClauseColumns.length()>0) ? " WHEN MATCHED THEN UPDATE SET " + setClauseColumns : "")                      
                .append(" WHEN NOT MATCHED THEN")
                .append(" INSERT (").append(insertTargetColumns)
                .append(")")
                .append(" VALUES (").append(insertSourceValueColumns)
                .append(");");
               
        NativeStatement sqlStmt = new NativeStatement(SqlStatement.of(sql.toString()), 1);
        NativeResult rs = null;
        DataSet dataSet = null;
        try {
        	rs = source.execute(sqlStmt);
        	// The result is opened as a data set and then closed; close errors are swallowed so
        	// they cannot hide an error from execute.
        	dataSet = source.openDataSet(rs, new DataSetOptions(), 0);
        } finally {
        	if (dataSet != null) {
        		try {
        			dataSet.close();
        		} catch (Exception ex) {
        			// Ignore
        		}
        	}
      		if (rs != null) {
      			try {
      				rs.close();
      			} catch (Exception ex) {
      				// Ignore
      				
      			}
      		}
      	}
	}	
	
	/**
	 * Widens an existing column by issuing an ALTER TABLE statement for that one column.
	 */
	class ColumnTypeUpdater extends JdbcColumnUpdater{

		public ColumnTypeUpdater(NativeDataSource source, SchemaMetadata metaData) {
			super(source, metaData, 1);
		}
			
		@Override
		protected void alterColumn(TableRef table, 
				ColumnInfo column, ColumnInfo currentColumn, int factor)
					throws Exception{
			// All three arguments are required.
			if(table== null || column == null || currentColumn == null)
				throw new Exception("Lack of the table name or the column information for changing column data type or column size or scale.");
			ColumnList<ColumnDef> columnDefs = new ColumnList<ColumnDef>();
				// Starts from the current definition, so attributes that are not changed keep
				// their values.
				ColumnDef columnDef = ColumnDefs
						.fromColumn(currentColumn);
				//replace the original column name with the one of the new column
				columnDef.name = column.getName();
				if (currentColumn.getType() == Types.VARCHAR
						|| currentColumn.getType() == Types.CHAR) {					
					// Character sizes are scaled by factor, e.g. length 100 with factor 2 gives
					// size '200'.
					columnDef.size = "" + currentColumn.getLength()*factor;
				} else if (currentColumn.getType() == Types.DECIMAL) {
					// Decimal precision and scale only grow: current 10,2 with new 12,2 sets the
					// size to '12' and keeps the scale.
					if (column.getPrecision() > currentColumn.getPrecision()) {
						columnDef.size = "" + column.getPrecision();
					}
					if (column.getScale() > currentColumn.getScale()) {
						columnDef.scale = "" + column.getScale();
					}
				}
				columnDefs.add(columnDef);
			AlterColumnsClause clause = new AlterColumnsClause(columnDefs, false,
							false);
			// The ALTER text comes from the serializer and is logged at level 4 before it runs.
			AlterTableStatement alterTableStmt = new AlterTableStatement(false, clause);		
			alterTableStmt.setTable(table);			
			SqlSerializer serializer = SqlSerializer.create();		
			serializer.visit(alterTableStmt);
			NativeStatement nativeStmt = new NativeStatement(SqlStatement.of(serializer.getText()), 1);
			log(logContext, 4, nativeStmt.getSql(), null);
	        NativeResult rs = null;
	        DataSet dataSet = null;
	        try {
	        	// Follows the same open-and-close pattern as the merge and ignores close errors.
	        	rs = source.execute(nativeStmt);
	        	dataSet = source.openDataSet(rs, new DataSetOptions(), 0);
	        } finally {
	        	if (dataSet != null) {
	        		try {
	        			dataSet.close();
	        		} catch (Exception ex) {
	        			// Ignore
	        		}
	        	}
	      		if (rs != null) {
	      			try {
	      				rs.close();
	      			} catch (Exception ex) {
	      				// Ignore
	      				
	      			}
	      		}
	      	}
		}	
	}

}
