/*
 * Converts a value to the Java numeric type that matches a java.sql.Types code fixed at
 * construction. It hands the value to a ValueConverter overload, which is chosen by the type of a
 * dummy second argument. null passes through unchanged, and codes not listed, such as REAL or
 * VARCHAR, raise a ProcessingException.
 */
package SynoLix;

import java.math.BigDecimal;
import java.sql.Types;

class NumericValueConverter implements ValueCaster {

	private ValueConverter converter;
  
  	private int sqlType;

    public NumericValueConverter(final int p_sqlType)
    {
    		converter = new ValueConverter();
    		sqlType = p_sqlType;
    }

    @Override
    public Object cast(final Object p_value, final CastContext p_context)
    throws Exception
    {
    		if (p_value == null) return null;
    	
    		switch (sqlType)
    		{
    			case Types.TINYINT:
    				return converter.convert(p_value, (byte) 0);
    				
    			case Types.SMALLINT:
    				return converter.convert(p_value, (short) 0);
    				
    			case Types.INTEGER:
    				return converter.convert(p_value, 0);
    				
    			case Types.BIGINT:
    				return converter.convert(p_value, (long) 0);
    				
    			case Types.FLOAT:
    				return converter.convert(p_value, (float) 0);

    			case Types.NUMERIC:
    			case Types.DECIMAL:
    				// The cast of null to BigDecimal selects the BigDecimal overload for both
    				// NUMERIC and DECIMAL.
    				return converter.convert(p_value, (BigDecimal) null);

    			case Types.DOUBLE:
    				return converter.convert(p_value, (double) 0);
    				
    			default:
    				throw new ProcessingException("NumericValueCast", "The column type() is not the same as the object type(" + p_value.getClass().getName() + ")");
    		}
    }
}
