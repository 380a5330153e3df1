package SynoLix;

/**
 * A {@link RowParser} as the XML format names it: it hands each row to its listener.
 */
public abstract class OutputWriter extends RowParser {
	protected OutputWriter(ScriptContext context, ParseMode mode) {
		super(context, mode);
	}
}
