package SynoLix;

/**
 * Formats items into response text; the caller supplies it.
 */
public interface ResponseFormatter {
	/** Returns the text of an item, or null or "" for none. */
	String format(FormatItem item);

	/** Returns the closing text of the response, given the output item, or null or "" for none. */
	String format(FormatItem output, String footer);
}
