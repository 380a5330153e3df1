package SynoLix;

/**
 * A column of a foreign key: a row of DatabaseMetaData.getExportedKeys, its values by their JDBC column names.
 */
public class ForeignKeyInfo extends Row {
}
