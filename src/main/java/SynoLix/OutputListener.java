package SynoLix;

/**
 * Receives each row an {@link OutputWriter} reads, with the context it reads in.
 */
public interface OutputListener extends ItemHandler {
}
