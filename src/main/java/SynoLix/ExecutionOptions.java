package SynoLix;

/**
 * The options a query is run with; the cursors made so far read none of them.
 */
public class ExecutionOptions {
}
