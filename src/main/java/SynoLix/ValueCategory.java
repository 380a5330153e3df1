package SynoLix;

/**
 * The kind of a {@link DataValue}.
 */
public enum ValueCategory {
	NULL,
	STRING,
	NUMBER,
	BOOLEAN,
	DATETIME,
	BINARY,
	UNKNOWN
}
