package SynoLix;

/**
 * The running context of a response pipeline: a script context whose objects are read with get.
 */
public class PipelineContext extends ScriptContext {
	public Object get(String name) {
		return getObject(name);
	}
}
