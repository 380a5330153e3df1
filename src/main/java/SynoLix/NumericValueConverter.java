package SynoLix;

import java.math.BigDecimal;
import java.sql.Types;

class NumericValueConverter implements ValueCaster {

	private ValueConverter converter;
  
  	private int sqlType;

    public NumericValueConverter(final int sqlType)
    {
    		converter = new ValueConverter();
    		this.sqlType = sqlType;
    }

    @Override
    public Object cast(final Object value, final CastContext context)
    throws Exception
    {
    		if (value == null) return null;
    	
    		switch (sqlType)
    		{
    			case Types.TINYINT:
    				return converter.convert(value, (byte) 0);
    				
    			case Types.SMALLINT:
    				return converter.convert(value, (short) 0);
    				
    			case Types.INTEGER:
    				return converter.convert(value, 0);
    				
    			case Types.BIGINT:
    				return converter.convert(value, (long) 0);
    				
    			case Types.FLOAT:
    				return converter.convert(value, (float) 0);

    			case Types.NUMERIC:
    			case Types.DECIMAL:
    				return converter.convert(value, (BigDecimal) null);

    			case Types.DOUBLE:
    				return converter.convert(value, (double) 0);
    				
    			default:
    				throw new ProcessingException("NumericValueCast", "The column type() is not the same as the object type(" + value.getClass().getName() + ")");
    		}
    }
}
