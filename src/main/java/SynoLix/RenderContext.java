package SynoLix;

/**
 * The running context of a script, as tag handlers name it; it runs map elements as well, and is the context a caller makes.
 */
public class RenderContext extends ExecutionContext {
}
