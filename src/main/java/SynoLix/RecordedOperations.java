package SynoLix;

import java.util.Vector;

/**
 * Operations whose results are recorded: a call to one of them replays its results instead of
 * running it, and its inputs are kept.
 */
public class RecordedOperations {
	private static final Vector<Operation> operations = new Vector<Operation>();
	private static final Vector<RecordedItem[]> results = new Vector<RecordedItem[]>();
	private static final Vector<Vector<ItemWrapper>> inputs = new Vector<Vector<ItemWrapper>>();

	/**
	 * Records the results an operation gives; returns its index.
	 */
	public static synchronized int add(Operation operation, RecordedItem[] recorded) {
		operations.add(operation);
		results.add(recorded);
		inputs.add(new Vector<ItemWrapper>());
		return operations.size() - 1;
	}

	/**
	 * Returns the index of a recorded operation, or -1.
	 */
	public static synchronized int indexOf(Operation operation) {
		return operations.indexOf(operation);
	}

	public static synchronized RecordedItem[] getResults(int index) {
		return results.get(index);
	}

	/**
	 * Keeps the input of a call to a recorded operation.
	 */
	public static synchronized void record(ItemWrapper input, int index) {
		inputs.get(index).add(input);
	}

	public static synchronized Vector<ItemWrapper> getInputs(int index) {
		return inputs.get(index);
	}
}
