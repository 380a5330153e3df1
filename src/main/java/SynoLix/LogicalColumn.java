package SynoLix;

/**
 * A column made from an element of a FHIR type: built from (name, element name, parent path, type), its name is the name and element name joined with "_", its internal name the element's path, its description the definition FhirColumnExpander was made with, and parentName the path its own children hang from.
 */
public class LogicalColumn extends QueriedColumn {
	public String parentName;

	public LogicalColumn(String name, String elementName, String parentName, String type) {
		boolean self = PropertyUtil.isEmpty(elementName);
		this.name = self ? name : name + "_" + elementName;
		// ("Patient", "name", "Patient.contact", "string") gives the name Patient_name and the
		// internal name Patient.contact.name. An empty element name gives parentName as the
		// internal name.
		this.internalName = self || PropertyUtil.isEmpty(parentName) ? (self ? parentName : elementName) : parentName + "." + elementName;
		this.parentName = this.internalName;
		this.type = type;
		// The static description is read at construction, so it must be set before columns are
		// made.
		this.description = FhirColumnExpander.description;
	}
}
