package SynoLix;

/**
 * The context of a script's statements.
 */
public class RootContext {
}
