package SynoLix;

/**
 * A table of connection property definitions: a flat array of 19 consecutive
 * strings per property (name, display name, type, default, ...). Each table
 * writes one of the three getters; the others answer through it.
 */
interface ConnectionPropertyProvider {
	default String[] getPropertyDefinitions() {
		return getProperties();
	}

	default String[] getProperties() {
		return getConnectionProperties();
	}

	default String[] getConnectionProperties() {
		return getPropertyDefinitions();
	}

	/**
	 * Returns the 19 fields that define the named property, ignoring case, or null.
	 */
	default String[] getDefinition(String name) {
		String[] table = getPropertyDefinitions();
		for (int i = 0; i + 19 <= table.length; i += 19) {
			if (table[i].equalsIgnoreCase(name)) {
				return java.util.Arrays.copyOfRange(table, i, i + 19);
			}
		}
		return null;
	}
}
