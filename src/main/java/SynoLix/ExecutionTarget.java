package SynoLix;

/**
 * What a script statement runs against.
 */
public interface ExecutionTarget {
}
