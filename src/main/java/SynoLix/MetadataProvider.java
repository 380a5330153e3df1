package SynoLix;

/**
 * Builds the columns of a table of a connection.
 */
public interface MetadataProvider {
	void initialize(ConnectionBase connection, ResourceSet resources, ProviderContext connectionInfo) throws ServiceException;
}
