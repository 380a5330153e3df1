package SynoLix;

/**
 * A row of DatabaseMetaData.getBestRowIdentifier or getSuperTypes, its values by their JDBC column names.
 */
public class ColumnReferenceInfo extends Row {
}
