package SynoLix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class FhirColumnsTest {
	/**
	 * Maps each expanded column name to its internal path and type. LinkedHashMap keeps the
	 * expansion order. With a null node, expansion goes by the type name alone.
	 */
	private static Map<String, String> expand(String name, String type) {
		Map<String, String> columns = new LinkedHashMap<String, String>();
		for (LogicalColumn column : FhirUtil.expandColumns(null, name, type, "Patient." + name, "-", "")) {
			columns.put(column.name, column.internalName + " " + column.type);
		}
		return columns;
	}

	@Test
	void typesExpandIntoColumnsWithTheirDeferredChildrenOneLevel() {
		Map<String, String> identifier = expand("identifier", "IDENTIFIER");
		assertEquals("Patient.identifier.value STRING", identifier.get("identifier_value"));
		assertEquals("Patient.identifier.type.coding STRING", identifier.get("identifier_type_coding"));
		assertEquals("Patient.identifier.period.end DATETIME", identifier.get("identifier_period_end"));
		assertEquals("Patient.identifier.system STRING", identifier.get("identifier_system"));
		// An IDENTIFIER gives seven columns in all, and only four are checked by name.
		assertEquals(7, identifier.size());

		assertEquals("Patient.name.period.start DATETIME", expand("name", "HUMANNAME").get("name_period_start"));
		Map<String, String> quantity = expand("dose", "QUANTITY");
		assertEquals("Patient.dose.value DECIMAL", quantity.get("dose_value"));
		assertEquals("Patient.dose.comparator STRING", quantity.get("dose_comparator"));
		Map<String, String> reference = expand("subject", "Reference");
		assertEquals("Patient.subject.identifier.value STRING", reference.get("subject_identifier_value"));
		// A deferred child is not expanded again. Reference gives identifier.value but not
		// identifier.type.coding.
		assertFalse(reference.containsKey("subject_identifier_type_coding"), "deferred children expand one level only");
		// A primitive type keeps the column's own name and its type exactly as given.
		assertEquals("Patient.birthDate date", expand("birthDate", "date").get("birthDate"));
		// BackboneElement gives no columns.
		assertTrue(expand("contact", "BackboneElement").isEmpty());
	}

	@Test
	void aGivenElementGivesItsOwnColumn() {
		ElementNode parent = new ElementNode("Patient");
		ElementNode node = new ElementNode("gender");
		parent.addChild(node);
		// A node with a parent gives one column, named after the node, with the parent's name as
		// its internal name. The name "x" and the type are ignored.
		ArrayList<LogicalColumn> columns = new FhirColumnExpander("-", "").expandColumns(node, "x", "IDENTIFIER", "");
		assertEquals(1, columns.size());
		assertEquals("gender", columns.get(0).name);
		assertEquals("Patient", columns.get(0).internalName);
	}
}
