package SynoLix;

/**
 * Named values of an operation, the names read and written ignoring case.
 */
public class ParameterSet extends Settings {
	@Override
	public String get(String name) {
		return super.get(name.toLowerCase());
	}

	@Override
	public void setValue(String name, String value) {
		super.setValue(name.toLowerCase(), value);
	}
}
