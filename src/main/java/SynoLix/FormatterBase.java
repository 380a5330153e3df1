/*
 * Base for formatters that accept exactly one value. formatChecked rejects more than one element,
 * no elements or a null first element, and otherwise hands that element to formatSingle.
 */
package SynoLix;

public abstract class FormatterBase {
	public abstract String formatSingle(String src, String[] args) throws ScriptException;

	public String formatChecked(String[] sourceArray, String[] args) throws ScriptException {
		try {
			if (sourceArray.length > 1) {
				throw new ScriptException(PropertyUtil.getClassName(this), "This formatter accepts only single valued attributes.");
			} else if (sourceArray.length < 1 || sourceArray[0] == null) {
				throw new ScriptException(PropertyUtil.getClassName(this), "The attribute does not exist. This formatter cannot be called with nonexistent attributes.");
			}
			return this.formatSingle(sourceArray[0], args);
		} catch (Exception e) {
			throw new ScriptException(PropertyUtil.getClassName(this), PropertyUtil.getMessage(e));
		}
	}
}
