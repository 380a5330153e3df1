package SynoLix;

/**
 * Two objects held together, with a type.
 */
public class ObjectPair {
	final Object first;
	final Object second;
	int type;

	public ObjectPair(Object first, Object second) {
		this.first = first;
		this.second = second;
	}

	public void setType(int type) {
		this.type = type;
	}
}
