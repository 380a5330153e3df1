/*
 * Checks how DataValue converts between categories, SQL types and Java forms under locales and
 * date-time formats. It also checks TimeSpan formatting, WildcardPattern matching together with
 * its clone, and NumericValueConverter casts to each numeric SQL type.
 */
package SynoLix;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class ValuesTest {
	@Test
	void eachValueComesBackInItsOwnForms() throws Exception {
		// 3000000000 exceeds int's range, so the text is typed BIGINT and reads as a long, while
		// getInt throws rather than wrapping.
		DataValue number = new DataValue(ValueCategory.NUMBER, "3000000000");
		assertEquals(Types.BIGINT, number.getSqlType());
		assertEquals(3000000000L, number.getObject(null));
		assertEquals(3.0e9, number.getDouble(0), 0);
		assertThrows(ArithmeticException.class, () -> number.getInt(0));

		DataValue flag = new DataValue(ValueCategory.BOOLEAN, "yes");
		assertTrue(flag.getBoolean(false));
		// "yes" reads as true, but text that is not a known boolean throws rather than yielding
		// the default.
		assertThrows(IllegalArgumentException.class, () -> new DataValue(ValueCategory.BOOLEAN, "maybe").getBoolean(false));

		DataValue stamp = new DataValue(Types.TIMESTAMP, DateTime.parse("2024-05-06T07:08:09.120+02:00"), null);
		assertEquals(ValueCategory.DATETIME, stamp.getCategory());
		assertEquals("2024-05-06T07:08:09.120+02:00", stamp.getString(null));
		// A DATE value uses the second pattern, so 2024-05-06 is written 06.05.2024, while the
		// first pattern is the one a TIMESTAMP uses, as shown below.
		DataValue date = new DataValue(Types.DATE, DateTime.parse("2024-05-06"), new DateTimeFormats("yyyy-MM-dd HH:mm", "dd.MM.yyyy", null, null));
		assertEquals("06.05.2024", date.getString(null));
		DateTimeFormats dotNet = new DateTimeFormats("ddd M/d/yyyy h:mm tt Tz", null, null, null);
		// The pattern's ddd, M/d, h, tt and Tz parts give Mon 5/6/2024 7:08 AM T+2 for the +02:00
		// stamp.
		assertEquals("Mon 5/6/2024 7:08 AM T+2", new DataValue(Types.TIMESTAMP, stamp.getDateTime(null), dotNet).getString(null));
		// FFFFFFF drops trailing fraction zeros, so .120 becomes .12, and K writes the offset.
		// With a zero fraction, FFF drops the dot as well, and a zero offset is written Z.
		assertEquals("2024-05-06T07:08:09.12+02:00", stamp.getDateTime(null).format("yyyy-MM-dd'T'HH:mm:ss.FFFFFFFK"));
		assertEquals("07:08:09Z", DateTime.parse("2024-05-06T07:08:09Z").format("HH:mm:ss.FFFK"));
		// A STRING value in ISO form parses to the same instant as DateTime.parse.
		assertEquals(DateTime.parse("2024-05-06T07:08:09Z").getTime(), new DataValue(ValueCategory.STRING, "2024-05-06T07:08:09Z").getDateTime(null).getTime());

		// A null value returns whatever default each getter is handed.
		DataValue nothing = new DataValue(Types.INTEGER, null, null);
		assertTrue(nothing.isNull());
		assertEquals("none", nothing.getString("none"));
		assertEquals(7, nothing.getInt(7));
		assertEquals("dflt", nothing.getObject("dflt"));
		assertTrue(DataValue.nullInstance().isNull());
		DateTime now = DateTime.now();
		assertSame(now, DataValue.nullInstance().getDateTime(now));
	}

	@Test
	void aDecimalKeepsItsLocale() throws Exception {
		DataValue german = new DataValue(ValueCategory.NUMBER, "1.234,5", Locale.GERMANY);
		assertEquals(Types.DECIMAL, german.getSqlType());
		assertEquals(new BigDecimal("1234.5"), german.getBigDecimal(null));
		// The locale rules output as well as input, so 3.25 is written 3,25 for Germany, while a
		// clone made without a locale writes 3.25.
		assertEquals("3,25", new DataValue(Types.DECIMAL, new BigDecimal("3.25"), null, Locale.GERMANY, null).getString(null));
		assertEquals("3.25", ((DataValue) new DataValue(Types.DECIMAL, new BigDecimal("3.25"), null).clone()).getString(null));
		ColumnMetadata price = new ColumnMetadata("price", Types.DECIMAL, "DECIMAL", new Hashtable<String, String>());
		// A clone keeps the very same ColumnMetadata object as its extra.
		assertSame(price, ((DataValue) new DataValue(Types.DECIMAL, new BigDecimal("3.25"), null, price).clone()).getExtra());
		assertThrows(NumberFormatException.class, () -> new DataValue(ValueCategory.NUMBER, "12abc").getLong(0));
	}

	@Test
	void timeSpanUsesTheTimeFormat() {
		DateTimeFormats formats = new DateTimeFormats("yyyy", null, "HH:mm:ss.ff", null);
		// 93784500 ms is 26 h 3 min 4.5 s. HH keeps counting past 24, ff gives hundredths (.50),
		// and quoted text passes through literally.
		assertEquals("26:03:04.50", DataValue.formatValue(new TimeSpan(93784500L), null, formats, Locale.US));
		assertEquals("26 h and 03 m", DataValue.formatValue(new TimeSpan(93784500L), null, new DateTimeFormats("yyyy", null, "HH' h and 'mm' m'", null), Locale.US));
	}

	@Test
	void wildcardMatchesExactlyTheStarAndSoDoesItsCopy() {
		WildcardPattern pattern = new WildcardPattern(new ParserContext());
		// The clone must behave like the original: only the exact string * matches, not **, an
		// empty string or null, and the default type is a null value.
		Matcher copy = (Matcher) pattern.clone();
		for (Matcher matcher : new Matcher[] { pattern, copy }) {
			assertTrue(matcher.matches("*"));
			assertFalse(matcher.matches("**"));
			assertFalse(matcher.matches(""));
			assertFalse(matcher.matches(null));
			assertTrue(matcher.getDefaultType().isNull());
		}
	}

	@Test
	void numericCastToEachSqlType() throws Exception {
		Object[][] cases = { { Types.TINYINT, (byte) 42 }, { Types.SMALLINT, (short) 42 }, { Types.INTEGER, 42 },
				{ Types.BIGINT, 42L }, { Types.FLOAT, 42.7f }, { Types.DOUBLE, 42.7 }, { Types.DECIMAL, new BigDecimal("42.7") },
				{ Types.NUMERIC, new BigDecimal("42.7") } };
		for (Object[] c : cases) {
			// Casting 42.7 to the integer types truncates to 42, FLOAT and DOUBLE keep 42.7, and
			// DECIMAL and NUMERIC give BigDecimal 42.7.
			assertEquals(c[1], new NumericValueConverter((Integer) c[0]).cast(42.7, new CastContext()), "type " + c[0]);
		}
		// Text is parsed and null passes through as null. A non-numeric target type fails with
		// code NumericValueCast.
		assertEquals(42, new NumericValueConverter(Types.INTEGER).cast("42", null));
		assertNull(new NumericValueConverter(Types.INTEGER).cast(null, null));
		ProcessingException refused = assertThrows(ProcessingException.class, () -> new NumericValueConverter(Types.VARCHAR).cast("42", null));
		assertEquals("NumericValueCast", refused.getCode());
	}
}
