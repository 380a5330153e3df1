package SynoLix;

/**
 * The values of a statement's parameters, in order.
 */
public class StatementParameters {
	public final Object[] values;

	public StatementParameters(Object... values) {
		this.values = values;
	}
}
