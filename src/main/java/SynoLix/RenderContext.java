package SynoLix;

/**
 * The running context of a script, as tag handlers name it.
 */
public class RenderContext extends ScriptContext {
}
