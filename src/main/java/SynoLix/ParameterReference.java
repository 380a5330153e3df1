package SynoLix;

/**
 * A parameter in a statement tree, by its name (@p1).
 */
public class ParameterReference implements SqlNode {
	final String name;

	public ParameterReference(String name) {
		this.name = name;
	}

	@Override
	public void accept(SqlSerializer serializer) {
		serializer.visit(this);
	}
}
