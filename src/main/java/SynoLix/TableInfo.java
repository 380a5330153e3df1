package SynoLix;

/**
 * A table of a data source: a row of DatabaseMetaData.getTables, its values by their JDBC column names (TABLE_NAME, TABLE_TYPE ...).
 */
public class TableInfo extends Row {
}
