package SynoLix;

/**
 * Receives each element of a StructureDefinition as it is read.
 */
public interface DataElementHandler {
	void addElement(DataElement element) throws ServiceException;
}
