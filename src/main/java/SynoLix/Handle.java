package SynoLix;

/**
 * A handle on a resource held open.
 */
public interface Handle {
}
