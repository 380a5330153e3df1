package SynoLix;

/**
 * A value of a query's parameter, by the parameter's name (@p1).
 */
public class Parameter {
	public final String name;
	public final Object value;

	public Parameter(String name, Object value) {
		this.name = name;
		this.value = value;
	}
}
