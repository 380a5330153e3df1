package SynoLix;

/**
 * The handler of a script, which a restriction runs when it does not let a request through.
 */
public interface ScriptHandler extends AccessRule {
}
