/*
 * Object pair tagged through setType with the fixed code 4.
 */
package SynoLix;

public class ResultSetWrapper extends ObjectPair {
	/**
	 * The Constructor
	 */
	public ResultSetWrapper(Object first, Object second) {
		super(first,second);
		setType(4);
	}

}
