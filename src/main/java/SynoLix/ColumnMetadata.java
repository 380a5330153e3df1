package SynoLix;

/**
 * Metadata of a column, carried with a value.
 */
public class ColumnMetadata {
}
