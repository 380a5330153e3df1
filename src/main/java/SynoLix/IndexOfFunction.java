/*
 * Returns the 1-based position of the first value equal to the first parameter, or -1 when none
 * is; values [a, b, a] with parameter b give 2.
 */
package SynoLix;

public class IndexOfFunction implements ParamFunction
{
  @Override
  public String evaluate(String[] values, String[] params)
    throws ConnectorException
  {
    if (params.length < 1)
      throw new ConnectorException(PropertyUtil.getClassName(this), "You must set one parameter.");
    for (int i = 0; i < values.length; i++) {
      if ((values[i] != null) && (values[i].equals(params[0])))
        return PropertyUtil.intToString(i + 1);
    }
    return PropertyUtil.intToString(-1);
  }
}
