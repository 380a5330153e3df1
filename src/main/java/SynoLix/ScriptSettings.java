package SynoLix;

/**
 * Settings of a script run: named values (such as interruptcallback) and the mode; mode "info" asks operations for their description instead of a run.
 */
public class ScriptSettings {
	public String mode;
	public java.util.Hashtable<String, Object> values = new java.util.Hashtable<String, Object>();
}
