package SynoLix;

/**
 * A record that joins a parent and a child at a level.
 */
public class LevelRecord {
	final Object parent;
	final Object child;
	int level;

	public LevelRecord(Object parent, Object child) {
		this.parent = parent;
		this.child = child;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
