package SynoLix;

/**
 * The definition of a JDBC driver: its getDriverClassName names a java.sql.Driver.
 */
public abstract class JdbcDriverDefinition implements DriverDefinition {
}
