package SynoLix;

import java.math.BigDecimal;

/**
 * Reads a value back in the form the caller asks for, or the default when it is null.
 */
public interface ValueAccessor {
	boolean isNull();

	String getString(String defaultValue);

	int getInt(int defaultValue) throws Exception;

	long getLong(long defaultValue) throws Exception;

	double getDouble(double defaultValue) throws Exception;

	float getFloat(float defaultValue) throws Exception;

	BigDecimal getBigDecimal(BigDecimal defaultValue) throws Exception;

	boolean getBoolean(boolean defaultValue) throws Exception;

	Object getObject(Object defaultValue) throws Exception;

	DateTime getDateTime(DateTime defaultValue) throws Exception;
}
