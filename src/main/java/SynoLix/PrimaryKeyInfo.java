package SynoLix;

/**
 * A column of a primary key: a row of DatabaseMetaData.getPrimaryKeys, its values by their JDBC column names.
 */
public class PrimaryKeyInfo extends Row {
}
