/*
 * A level record that starts at level 5 when constructed.
 */
package SynoLix;

public class FixedLevelRecord extends LevelRecord {

	public FixedLevelRecord(Object p_parent, Object p_child) {
		super(p_parent, p_child);
		setLevel(5);
	}
	
}
