package SynoLix;

/**
 * A driver a data source is reached through: the class that implements it, and copies of the definition.
 */
public interface DriverDefinition {
	String getDriverClassName();

	DriverDefinition newCopy();
}
