package SynoLix;

/**
 * Converts numbers and their text to each numeric type; the second argument names the target type. Fractions are cut off for integer types.
 */
public class ValueConverter {
	private static java.math.BigDecimal decimal(Object value) {
		return value instanceof java.math.BigDecimal ? (java.math.BigDecimal) value : new java.math.BigDecimal(value.toString().trim());
	}

	public Byte convert(Object value, byte type) {
		return decimal(value).byteValue();
	}

	public Short convert(Object value, short type) {
		return decimal(value).shortValue();
	}

	public Integer convert(Object value, int type) {
		return decimal(value).intValue();
	}

	public Long convert(Object value, long type) {
		return decimal(value).longValue();
	}

	public Float convert(Object value, float type) {
		return decimal(value).floatValue();
	}

	public Double convert(Object value, double type) {
		return decimal(value).doubleValue();
	}

	public java.math.BigDecimal convert(Object value, java.math.BigDecimal type) {
		return decimal(value);
	}
}
