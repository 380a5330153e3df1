package SynoLix;

/**
 * The script a script element belongs to.
 */
public class ScriptSource {
	public String path;

	public ScriptSource(String path) {
		this.path = path;
	}
}
