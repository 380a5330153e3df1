package SynoLix;

/**
 * The running context of a script.
 */
public class ExecutionContext {
}
