/*
 * Supplies the Redshift JDBC driver class name and fresh instances of this definition.
 */
package SynoLix;

class RedshiftDriver extends JdbcDriverDefinition {

	@Override
	public String getDriverClassName() {
		return "com.amazon.redshift.jdbc.Driver";
	}

	@Override
	public DriverDefinition newCopy() {
		return new RedshiftDriver();
	}

}
