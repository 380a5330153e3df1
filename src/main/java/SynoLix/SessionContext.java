package SynoLix;

/**
 * Runs scripts for the request of a script context's session.
 */
public class SessionContext extends RequestContext {
	public SessionContext(ScriptContext context) {
		super(context);
	}
}
