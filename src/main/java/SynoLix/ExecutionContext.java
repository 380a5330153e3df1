package SynoLix;

/**
 * The running context of a script, as map elements and templates name it.
 */
public class ExecutionContext extends ScriptContext {
}
