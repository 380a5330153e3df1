package SynoLix;

/**
 * A cursor over the rows of a table.
 */
public interface TableCursor {
}
