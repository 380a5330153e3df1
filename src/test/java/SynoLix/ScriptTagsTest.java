/*
 * Tests script tag handlers that are built from an element's attributes and then run against a
 * context holding named items. A context has a current item, an output item, parameters and output
 * streams. Several handlers check their attributes at construction, so bad markup fails before
 * execution. The covered parts are unset, map, print, notequals, the USE statement,
 * ResponseWriter, and operations called through RsbOperation, either run live or replayed from
 * recordings. Some tests chain handlers on one context to show they share its items.
 */
package SynoLix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class ScriptTagsTest {
	/**
	 * Attributes are given as alternating name and value strings, so the count must be even.
	 */
	private static <T extends ScriptElement> T element(T element, String... attributes) {
		for (int i = 0; i < attributes.length; i += 2) {
			element.setAttribute(attributes[i], attributes[i + 1]);
		}
		return element;
	}

	@Test
	void unsetRemovesAttributesAndItems() throws Exception {
		ScriptContext context = new ScriptContext();
		context.getCurrentItem().setValue("a", "1");
		context.getItem("other").setValue("x", "9");
		context.getItem("other").setValue("y", "8");
		// The tag is accepted with or without the "rsb:" prefix. A bare attribute name is removed
		// from the current item, and "item.attr" is removed from the named item.
		new ItemAttrSetter(element(new ScriptElement("rsb:unset"), "attr", "a")).execute(context);
		new ItemAttrSetter(element(new ScriptElement("unset"), "attr", "other.x")).execute(context);
		assertNull(context.getCurrentItem().get("a"));
		assertNull(context.findItem("other").get("x"));
		assertEquals("8", context.findItem("other").get("y"));
		// The item attribute removes the whole item, so findItem then returns null.
		new ItemAttrSetter(element(new ScriptElement("unset"), "item", "other")).execute(context);
		assertNull(context.findItem("other"));

		// Removing the internal "_response" item is refused with a ScriptParseException whose code
		// is the tag name. The error is stored as the context's last error, and the running stack
		// is left empty.
		ItemAttrSetter internal = new ItemAttrSetter(element(new ScriptElement("api:unset"), "item", "_response"));
		ScriptException refused = assertThrows(ScriptParseException.class, () -> internal.execute(context));
		assertEquals("api:unset", refused.getCode());
		assertSame(refused, context.getLastError());
		assertTrue(context.getRunning().isEmpty());
		// An unknown attribute is refused in the constructor, before any execution.
		assertThrows(ScriptParseException.class, () -> new ItemAttrSetter(element(new ScriptElement("unset"), "bogus", "x")));
	}

	@Test
	void mapCopiesInputValuesToTheOutputItem() throws Exception {
		ExecutionContext context = new ExecutionContext();
		ScriptItem input = context.getItem("in");
		input.setValue("a", "1");
		input.setValue("x#1", "p");
		input.setValue("x#2", "q");
		input.setValue("in:c", "3");
		// Each mapping pair is written as target -> source. "y -> x" carries the index suffix
		// along, so "x#2" becomes "y#2".
		new MapElement(element(new ElementNode("map"), "from", "in", "to", "out", "map", "b -> a, y -> x")).execute(context);
		ScriptItem output = context.findItem("out");
		assertEquals("1", output.get("b"));
		assertEquals("q", output.get("y#2"));
		// A wildcard pair copies every prefixed attribute and swaps the prefix, so "in:c" becomes
		// "out:c" in the "all" item.
		new MapElement(element(new ElementNode("map"), "from", "in", "to", "all", "map", "out:* -> in:*")).execute(context);
		assertEquals("3", context.findItem("all").get("out:c"));

		// An empty source side or an unknown from item fails at execution; a missing "to"
		// attribute already fails in the constructor.
		assertThrows(ElementException.class, () -> new MapElement(element(new ElementNode("map"), "from", "in", "to", "out", "map", "b -> ")).execute(context));
		assertThrows(ElementException.class, () -> new MapElement(element(new ElementNode("map"), "from", "none", "to", "out", "map", "b -> a")).execute(context));
		assertThrows(ElementException.class, () -> new MapElement(element(new ElementNode("map"), "from", "in", "map", "b -> a")));
	}

	@Test
	void printWritesEvaluatedOrLiteralTextInUtf8() throws Exception {
		RenderContext context = new RenderContext();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayOutputStream feed = new ByteArrayOutputStream();
		context.outputStream = out;
		context.feed = feed;
		context.getCurrentItem().setValue("name", "World");
		context.getItem("in").setValue("n", "2");
		TagElement tag = new TagElement("print");
		// Bracketed names are evaluated: [name] comes from the current item, [in.n] from item
		// "in", and an unknown name prints as empty text.
		tag.text = "Hello [name] [in.n] [missing]!";
		new PrintTagHandler(tag).render(context);
		assertEquals("Hello World 2 !", out.toString(StandardCharsets.UTF_8));
		// Without printtofeed nothing reaches the feed stream.
		assertEquals(0, feed.size());

		// literal="true" keeps the text unevaluated, and printtofeed sends the same bytes to the
		// feed as well.
		TagElement literal = element(new TagElement("rsb:print"), "literal", "true", "printtofeed", "true");
		literal.text = "[name]";
		out.reset();
		new PrintTagHandler(literal).render(context);
		assertEquals("[name]", out.toString(StandardCharsets.UTF_8));
		assertEquals("[name]", feed.toString(StandardCharsets.UTF_8));
		// An unknown attribute such as "color" is refused in the constructor.
		assertThrows(TagException.class, () -> new PrintTagHandler(element(new TagElement("print"), "color", "red")));
	}

	@Test
	void mapAndPrintRunInOneContext() throws Exception {
		RenderContext context = new RenderContext();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		context.outputStream = out;
		context.getItem("in").setValue("a", "1");
		new MapElement(element(new ElementNode("map"), "from", "in", "to", "out", "map", "b -> a")).execute(context);
		TagElement tag = new TagElement("print");
		tag.text = "b=[out.b]";
		new PrintTagHandler(tag).render(context);
		assertEquals("b=1", out.toString(StandardCharsets.UTF_8));
	}

	@Test
	void notEqualsTellsWhetherTheAttributeDiffersFromTheValue() throws Exception {
		ScriptContext context = new ScriptContext();
		context.getItem("in").setValue("a", "x");
		// The comparison is case-sensitive unless case="ignore" is set, so "X" differs from "x"
		// only in the last call.
		assertTrue(new NotEqualsMatcher(element(new TagNode("notequals"), "item", "in", "attr", "a", "value", "y")).evaluate(context));
		assertFalse(new NotEqualsMatcher(element(new TagNode("notequals"), "item", "in", "attr", "a", "value", "x")).evaluate(context));
		assertFalse(new NotEqualsMatcher(element(new TagNode("notequals"), "item", "in", "attr", "a", "value", "X", "case", "ignore")).evaluate(context));
		assertTrue(new NotEqualsMatcher(element(new TagNode("notequals"), "item", "in", "attr", "a", "value", "X")).evaluate(context));
		// A missing value attribute and an extra unknown attribute are both refused in the
		// constructor.
		assertThrows(TemplateException.class, () -> new NotEqualsMatcher(element(new TagNode("notequals"), "attr", "a")));
		assertThrows(TemplateException.class, () -> new NotEqualsMatcher(element(new TagNode("notequals"), "attr", "a", "value", "x", "other", "y")));
	}

	@Test
	void useReadsTheNameAndItsCloneKeepsIt() throws Exception {
		// A bracketed name may contain spaces, and the brackets are not part of it; a clone keeps
		// the name.
		UseStatement use = new UseStatement(new ScriptParser("USE [Patient Records];"), new RootContext());
		assertEquals("Patient Records", use.getName());
		assertEquals("Patient Records", ((UseStatement) use.clone()).getName());
		// Extra tokens after the name, a different leading keyword, and an empty name are all
		// syntax errors.
		assertThrows(ScriptException.class, () -> new UseStatement(new ScriptParser("USE Patient extra"), null));
		assertThrows(ScriptException.class, () -> new UseStatement(new ScriptParser("SELECT Patient"), null));
		assertEquals("Syntax error near [1]", assertThrows(ScriptException.class, () -> new UseStatement(new ScriptParser("USE ;"), null)).getMessage());
	}

	@Test
	void responsesAreFormattedToTheOutputStream() throws Exception {
		// Rows print their "v" value, or "header" when the header is enabled; the footer overload
		// reads "total" from the item it is given.
		ResponseFormatter formatter = new ResponseFormatter() {
			@Override
			public String format(FormatItem item) {
				return item.isHeaderEnabled() ? "header" : item.getItem().get("v");
			}

			@Override
			public String format(FormatItem output, String footer) {
				return ";total " + output.getItem().get("total");
			}
		};
		ScriptContext context = new ScriptContext();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		context.outputStream = out;
		context.getOutput().setValue("total", "1");
		ResponseWriter writer = new ResponseWriter(formatter);
		ScriptItem item = new ScriptItem();
		item.setValue("v", "one");
		writer.writeResponse(context, item);
		writer.writeResponse(context, new ScriptItem());
		writer.finishResponse(context);
		// The first row prints "one" and the empty second row adds nothing. finishResponse appends
		// the footer built from the context's output item, which holds total 1, and no header is
		// written.
		assertEquals("one;total 1", out.toString(StandardCharsets.UTF_8));

		context.outputStream = new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				throw new IOException("closed");
			}
		};
		// A write failure from the stream becomes a ScriptException whose message ends with the
		// IOException's message.
		ScriptException failed = assertThrows(ScriptException.class, () -> writer.writeResponse(context, item));
		assertTrue(failed.getMessage().endsWith("closed"));
	}

	@Test
	void operationCallsRunTheOperationAndHandOnItsOutput() throws Exception {
		ScriptContext context = new ScriptContext();
		// The top of the path stack is visible to the operation as "_path" in the current item
		// during the call, and it is gone afterwards.
		context.pathStack.push("/api/sum.rsb");
		Vector<ScriptItem> handled = new Vector<ScriptItem>();
		context.setItemHandler((ctx, item) -> handled.add(item));
		// Context parameters take precedence over the call's query: with b=5 here and "b=2" in the
		// call, a=1 gives sum 1+5=6.
		context.getParameters().setValue("b", "5");
		Operation add = new Operation() {
			@Override
			public void execute(OperationCall call) throws ScriptException {
				ScriptItem input = call.getInput().getItem();
				if (input.get("a") == null) throw new IllegalStateException("a is required");
				if (input.get("a").equals("x")) throw new ScriptException("my:code", "bad a");
				ScriptItem output = call.getOutput().getItem();
				output.setValue("sum", "" + (Integer.parseInt(input.get("a")) + Integer.parseInt(input.get("b"))));
				output.setValue("path", call.getCurrent().getItem().get("_path"));
				call.writeOutput();
			}

			@Override
			public String getDescription() {
				return "Adds a and b.";
			}
		};
		context.registerOperation("add", add);
		RsbOperation sum = new RsbOperation("add?a=1&b=2");
		sum.execute(context, false);
		sum.execute(context, false);
		assertEquals("6", handled.get(1).get("sum"));
		assertEquals("/api/sum.rsb", handled.get(0).get("path"));
		assertNull(context.getCurrentItem().get("_path"));

		// An unchecked exception from the operation is wrapped with code "rsb:" plus the operation
		// name. A ScriptException keeps its own code, and an unregistered name fails too.
		assertEquals("rsb:add", assertThrows(ScriptException.class, () -> new RsbOperation("add").execute(context, false)).getCode());
		assertEquals("my:code", assertThrows(ScriptException.class, () -> new RsbOperation("add?a=x").execute(context, false)).getCode());
		assertThrows(ScriptException.class, () -> new RsbOperation("missing").execute(context, false));

		// In "info" mode the row handed on describes the operation by name and description.
		context.settings.mode = "info";
		new RsbOperation("add?a=1").execute(context, false);
		assertEquals("add", handled.lastElement().get("name"));
		assertEquals("Adds a and b.", handled.lastElement().get("description"));
	}

	@Test
	void recordedOperationsReplayTheirResults() throws Exception {
		ScriptContext context = new ScriptContext();
		Vector<ScriptItem> handled = new Vector<ScriptItem>();
		context.setItemHandler((ctx, item) -> handled.add(item));
		Operation never = new Operation() {
			@Override
			public void execute(OperationCall call) {
				fail("a recorded operation is replayed, not run");
			}

			@Override
			public String getDescription() {
				return null;
			}
		};
		RecordedItem first = new RecordedItem();
		first.setValue("id", "1");
		RecordedItem second = new RecordedItem();
		second.setValue("id", "2");
		// add returns an index for the recording. Executing the Operation then hands the two
		// recorded items to the item handler in order without calling execute, and one input is
		// kept for that index.
		int index = RecordedOperations.add(never, new RecordedItem[] { first, second });
		new RsbOperation(never).execute(context, false);
		assertEquals(2, handled.size());
		assertEquals("2", handled.get(1).get("id"));
		assertEquals(1, RecordedOperations.getInputs(index).size());
	}
}
