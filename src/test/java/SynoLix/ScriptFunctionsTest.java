/*
 * Unit tests for small script parts, each built directly and sharing no state. They cover the
 * ceiling and one-based index functions, the single-value checks of the two formatter bases, the
 * refusal of rich templates, prefix exclusion on search results, and how TvfRewriteRule keeps or
 * drops a join source's arguments by join kind.
 */
package SynoLix;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ScriptFunctionsTest {
	@Test
	void ceilingRoundsUpAndRefusesANonNumber() throws Exception {
		CeilingFunction ceiling = new CeilingFunction();
		assertEquals("3", ceiling.evaluate(new String[] { "2.1" }));
		// Ceiling rounds toward positive infinity, so -2.9 gives -2, not -3.
		assertEquals("-2", ceiling.evaluate(new String[] { "-2.9" }));
		ScriptException invalid = assertThrows(ScriptException.class, () -> ceiling.evaluate(new String[] { "abc" }));
		assertEquals("Invalid number: abc", invalid.getMessage());
		// An empty argument array is refused as well, not only a non-number.
		assertThrows(ScriptException.class, () -> ceiling.evaluate(new String[0]));
	}

	@Test
	void indexOfFindsTheOneBasedPosition() throws Exception {
		IndexOfFunction indexOf = new IndexOfFunction();
		String[] values = { "a", null, "b", "b" };
		// The position is one-based and counts the null slot: "b" first sits at index 2, giving
		// "3". The duplicate at index 3 is not reported, and a missing value gives "-1".
		assertEquals("3", indexOf.evaluate(values, new String[] { "b" }));
		assertEquals("-1", indexOf.evaluate(values, new String[] { "c" }));
		ConnectorException noParam = assertThrows(ConnectorException.class, () -> indexOf.evaluate(values, new String[0]));
		// The error code is the function's class name.
		assertEquals("IndexOfFunction", noParam.getCode());
	}

	@Test
	void formattersRefuseSeveralValuesOrNone() throws Exception {
		FormatterBase upper = new FormatterBase() {
			@Override
			public String formatSingle(String src, String[] args) {
				return src.toUpperCase();
			}
		};
		// A single non-null value is passed on to formatSingle together with the arguments.
		assertEquals("AB", upper.formatChecked(new String[] { "ab" }, new String[0]));
		assertEquals("This formatter accepts only single valued attributes.",
				assertThrows(ScriptException.class, () -> upper.formatChecked(new String[] { "a", "b" }, null)).getMessage());
		// A single null value is refused just like several values.
		assertThrows(ScriptException.class, () -> upper.formatChecked(new String[] { null }, null));

		ValueFormatter failing = new ValueFormatter() {
			@Override
			public String formatSingle(String value, String[] params) {
				throw new IllegalStateException("bad value " + value);
			}
		};
		// ValueFormatter reports its errors as ProcessingException. When formatSingle itself
		// throws, the message is carried over unchanged, as the last assertion shows with "bad
		// value x".
		assertEquals("Attribute value is required.", assertThrows(ProcessingException.class, () -> failing.formatValues(new String[0], null)).getMessage());
		assertThrows(ProcessingException.class, () -> failing.formatValues(new String[] { "a", "b" }, null));
		assertEquals("bad value x", assertThrows(ProcessingException.class, () -> failing.formatValues(new String[] { "x" }, null)).getMessage());
	}

	@Test
	void richTemplatesAreRefused() {
		ServiceException refused = assertThrows(ServiceException.class, () -> new RichTemplateStub("t", "t.rst"));
		assertEquals("rsb:rich_template", refused.getCode());
	}

	@Test
	void excludedPrefixesAreFilteredOut() throws Exception {
		SearchResults results = new SearchResults(new SearchEntry[] { new SearchEntry("/a/x"), new SearchEntry("/b/y"), new SearchEntry("/c") });
		ExcludePrefixFilter filter = new ExcludePrefixFilter();
		// With no prefixes set, nothing is excluded and all three entries stay.
		filter.filter(results);
		assertEquals(3, results.filteredEntries.length);
		filter.setExcludedPrefixes(new String[] { "/a", "/c" });
		// "/a" drops "/a/x" and "/c" drops the exact path "/c", which leaves only "/b/y".
		filter.filter(results);
		assertEquals(1, results.filteredEntries.length);
		assertEquals("/b/y", results.filteredEntries[0].getPath());
	}

	@Test
	void onlyATvfSourceKeepsItsArguments() {
		JoinSource source = JoinSource.builder("fn", "f", "t").arguments(java.util.List.of("1", "x")).columns(java.util.List.of("c")).build();
		TvfRewriteRule rule = new TvfRewriteRule();
		JoinSource tvf = rule.rewrite(source, SqlJoinKind.TVF);
		assertEquals(java.util.List.of("1", "x"), tvf.getArguments());
		assertEquals(java.util.List.of("c"), tvf.getColumns());
		// For a plain table the arguments are dropped while the alias is kept; the rule applies to
		// a TVF source but not to a join part.
		JoinSource table = rule.rewrite(source, SqlJoinKind.SimpleTable);
		assertTrue(table.getArguments().isEmpty());
		assertEquals("f", table.getAlias());
		assertTrue(rule.appliesTo(source, SqlJoinKind.TVF));
		assertFalse(rule.appliesTo(source, SqlJoinKind.JoinPart));
	}
}
