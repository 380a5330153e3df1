package SynoLix;

/**
 * A key column: a row of DatabaseMetaData.getImportedKeys or getVersionColumns, its values by their JDBC column names.
 */
public class KeyColumnInfo extends Row {
}
