/*
 * Subclasses format one string value with parameters; formatValues checks that the array holds
 * exactly one value before delegating.
 */
package SynoLix;

public abstract class ValueFormatter {
	
	public abstract String formatSingle(String value, String[] params)
	throws ProcessingException;
	
	public String formatValues(final String[] values, final String[] params)
	throws ProcessingException
	{
		try
		{
			if (values.length > 1) throw new ProcessingException(PropertyUtil.getClassName(this), "This formatter accepts only single valued attributes.");
			if (values.length < 1) throw new ProcessingException(PropertyUtil.getClassName(this), "Attribute value is required.");
			return formatSingle(values[0], params);
		}
		catch (final Exception e)
		{
			// Every failure is rethrown as a new ProcessingException carrying only the message,
			// including both checks above, errors from formatSingle, and the NullPointerException
			// from a null values array.
			throw new ProcessingException(PropertyUtil.getClassName(this), PropertyUtil.getMessage(e));
		}
	}		
}
