package SynoLix;

import java.io.OutputStream;
import java.util.Enumeration;

/**
 * Handles a &lt;print&gt; tag. Syntax is as follows:
 *
 * <pre>
 *    &lt;print [ ( printtofeed = "true" ) | (literal = "true") ]&gt;
 *    &lt;/print&gt;
 *
 * </pre>
 *
 * <pre>
 * 1) The print tag takes two parameters, "printtofeed" and "literal".
 *    - printtofeed means that the text is also written to the context's feed stream.
 *    - literal means to print the text between the tags without trying to extract any substitution variables.
 *    Any other attribute is rejected.
 * </pre>
 */
public class PrintTagHandler implements TagHandler
{
	/** Predefined print tag matchers */
	static final TagMatcher printTag = new TagMatcher("print", "rsb:print", "api:print", "arc:print");

	private String tagName = null;
	private StringBuffer buffer;
	private Expression evaluator;
	private TagElement tag;
	boolean literal;
	boolean printToFeed;

	/**
	 * Only printtofeed and literal are accepted. Any other attribute throws. Values count as true
	 * only when they equal "true" ignoring case. If an attribute repeats, the last occurrence
	 * wins.
	 */
	public PrintTagHandler(TagElement tag)
			throws TagException
	{
		buffer = new StringBuffer();
		literal = false;
		printToFeed = false;

		this.tag = tag;

		tagName = printTag.getName(tag);

		buffer.append(this.tag.text);

		int i = 0;
		for (Enumeration<TagAttribute> attrEnum = this.tag.attributes.elements();
			 attrEnum.hasMoreElements(); i++)
		{
			TagAttribute attr = attrEnum.nextElement();
			String key = attr.getName();
			String value = attr.getValue();

			if (key.equalsIgnoreCase("printtofeed"))
			{
				printToFeed = value.toLowerCase().equals("true");
			}
			else if (key.equalsIgnoreCase("literal"))
			{
				literal = value.toLowerCase().equals("true");
			}
			else
			{
				throw new TagException(getTagName(), "Unknown attribute \""
						+ key + "\".", this.tag);
			}
		}
	}

	/**
	 * Append to the contents of this tag.
	 *
	 * @throws ProcessingException
	 */
	void appendText(String str) throws ProcessingException
	{
		buffer.append(str);
	}


	@Override
	public void render(final RenderContext context) throws ProcessingException
	{
		context.setLocation(tag.location);

		// exit runs even on failure. A ProcessingException is reported through onError before it
		// is rethrown.
		context.enter(this);
		try
		{
			PrintTagHandler.writeOutput(this, context);
		}
		catch (ProcessingException e)
		{
			context.onError(this, e);
			throw e;
		}
		finally
		{
			context.exit(this);
		}
	}

	public static void writeOutput(final PrintTagHandler handler,
								   final RenderContext context)
			throws ProcessingException
	{
		try
		{
			// Output is always encoded as UTF-16 here.
			byte bytes[] = PrintTagHandler.renderBytes(handler, context, EncodingSettings.utf16);

			if (bytes == null)
			{
				// Discard null from print
				return;
			}

			// If there is no output stream, the write is skipped without error. The same applies
			// to the feed below.
			OutputStream ostream = context.outputStream;
			if (ostream != null)
			{
				ostream.write(bytes);
			}

			if (handler.printToFeed)
			{
				if (context.feed != null)
				{
					context.feed.write(bytes);
				}
			}
		}
		catch (Exception e)
		{
			// Any failure, including an evaluation error, is rethrown as a TagException carrying
			// this tag and the message.
			throw new TagException(handler.getTagName(), PropertyUtil.getMessage(e), handler.tag);
		}
	}

	/**
	 * @param handler
	 * @param context
	 * @return the encoded text, or null if there is no text
	 * @throws ProcessingException
	 */
	static byte[] renderBytes(final PrintTagHandler handler,
							  final RenderContext context,
							  final boolean encodingUtf16)

			throws ProcessingException
	{
		byte[] bytes = null;
		String text = PrintTagHandler.renderText(handler, context);
		if (text != null)
		{
			if (encodingUtf16)
			{
				bytes = TextBytes.encodeUtf16(text);
			}
			else
			{
				bytes = TextBytes.encodeDefault(text);
			}
		}

		// null is the desired default value when no value is found,
		return bytes;
	}

	/**
	 * @param handler
	 * @param context
	 * @return the buffered text, evaluated unless the tag is literal
	 * @throws ProcessingException
	 */
	static String renderText(final PrintTagHandler handler,
							 final RenderContext context)
			throws ProcessingException
	{
		String text = "";

		// In literal mode the buffer is never evaluated, so the text cannot be null.
		if (handler.literal)
		{
			text = handler.buffer.toString();
		}
		else
		{
			// The evaluator is created lazily on first use.
			if (handler.evaluator == null)
			{
				// The expression is parsed once from the buffer as it stands at the first render.
				// Text appended afterwards is not seen by later renders.
				handler.evaluator = new Expression(handler.buffer.toString(), handler.tag, false);
			}

			// Evaluates the evaluate node against the current context.
			text = handler.evaluator.evaluate(context);
		}
		return text;

	}

	public String getTagName()
	{
		return tagName;
	}
}
