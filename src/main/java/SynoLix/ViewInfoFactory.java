package SynoLix;

/**
 * Makes what statements that read views know of them; the statements made so far read none.
 */
public interface ViewInfoFactory {
}
