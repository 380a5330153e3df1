package SynoLix;

/**
 * A column of an index: a row of DatabaseMetaData.getIndexInfo, its values by their JDBC column names.
 */
public class IndexInfo extends Row {
}
