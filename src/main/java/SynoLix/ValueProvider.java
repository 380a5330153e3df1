package SynoLix;

/**
 * A source of values.
 */
public interface ValueProvider {
}
