package SynoLix;

public class FixedLevelRecord extends LevelRecord {

	public FixedLevelRecord(Object parent, Object child) {
		super(parent, child);
		setLevel(5);
	}
	
}
