package SynoLix;

/**
 * A column of a FHIR table: its name, the internal path of its element, its type and description.
 */
public class QueriedColumn {
	public String name;
	public String internalName;
	public String type;
	public String description;
}
