package SynoLix;

import java.math.BigDecimal;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * DataValue.
 */
public final class DataValue implements ValueAccessor {
  /** the default DateTime format */
  public static final DateTimeFormats DEFAULT_DATETIME_FORMAT =
      new DateTimeFormats("yyyy-MM-dd'T'HH:mm:ss.fffzzz", null, null, null);
  /** DataValue for NULL. */
  private static DataValue NULL_VALUE = new DataValue(ValueCategory.NULL, "NULL");
  /** DataValue for empty string. */
  private static DataValue EMPTY_STRING = new DataValue(ValueCategory.STRING, "");
  /** DataValue for TRUE value. */
  private static final DataValue TRUE_VALUE = new DataValue(ValueCategory.BOOLEAN, "TRUE");
  /** DataValue for FALSE value. */
  private static final DataValue FALSE_VALUE = new DataValue(ValueCategory.BOOLEAN, "FALSE");
  /**
   * the type of this value as defined by the java.sql.Types.
   */
  private int sqlType;
  /** the category of this DataValue. */
  private ValueCategory category;
  /** the column metadata for this DataValue. */
  private ColumnMetadata extra;
  /** the actual value of this DataValue. */
  private Object value;
  /** the locale of this DataValue. */
  private Locale locale;
  /** the datetime of this DataValue. */
  private DateTime dateTime;
  /**
   * the datetime format of this DataValue.
   */
  private DateTimeFormats format = null;

  /** Construct a new DataValue instance with the specified category and string representation of value. */
  public DataValue(ValueCategory category, String value) {
    // Defaults to Locale.US, so a NUMBER string is parsed with US separators.
    this(category, value, Locale.US);
  }

  /**
   * Construct a new DataValue instance with the specified {@link ValueCategory category} and string representation
   * of value.
   *
   * @param category the {@link ValueCategory category} or the value. The category will be converted into the
   *     best guess of the actual value and the information will be stored in the constructed instance.
   * @param value {@link String} representing the value.
   */
  public DataValue(ValueCategory category, String value, Locale locale) {
    this.category = category;
    // The SQL type is derived from the parsed string, but the stored value stays the string. For
    // example, "42" gives INTEGER, "3000000000" gives BIGINT and "1.5" gives DECIMAL.
    if (category == ValueCategory.NUMBER) {
      try {
        Object num = parseNumber(value, locale);

        if (num instanceof Integer) {
          sqlType = Types.INTEGER;
        } else if (num instanceof Long) {
          sqlType = Types.BIGINT;
        } else {
          sqlType = Types.DECIMAL;
        }
      } catch (Exception e) {
        // Any parse failure, including a null string, falls back to DECIMAL instead of failing
        // construction.
        sqlType = Types.DECIMAL;
      }
    } else if (category == ValueCategory.BOOLEAN) {
      sqlType = Types.BOOLEAN;
    } else {
      // Every other category, NULL included, maps to VARCHAR. This constructor leaves format null,
      // so formatValue skips date and time formatting.
      sqlType = Types.VARCHAR;
    }
    this.value = value;
    this.locale = locale;
  }

  /**
   * Constructs a new DataValue instance with the supplied sqlType and value.
   *
   * @param sqlType the sqlType (java.sql.Types) of the supplied value. It may or may not be the correct
   *     type depending on what the user chose for the datatype property.
   * @param value the object value to store in the database
   * @param format the {@link DateTimeFormats format} for a datetime value
   */
  public DataValue(int sqlType, Object value, DateTimeFormats format) {
    this(sqlType, value, format, Locale.US, null);
  }

  /**
   * Construct a new DataValue instance with the supplied sqlType, value and {@link ColumnMetadata extra}.
   *
   * @param sqlType the sqlType (java.sql.Types) of the supplied value. It may or may not be the correct
   *     type depending on what the user chose for the datatype property.
   * @param value object value to store in the database
   * @param format the {@link DateTimeFormats format} for a datetime value
   * @param extra additional column specific information
   */
  public DataValue(int sqlType, Object value, DateTimeFormats format, ColumnMetadata extra) {
    this(sqlType, value, format, Locale.US, extra);
  }

  /**
   * Construct a new DataValue instance with the supplied sqlType, value, format, {@link Locale locale} and {@link
   * ColumnMetadata extra}.
   *
   * @param sqlType the sqlType (java.sql.Types) of the supplied value. It may or may not be the correct
   *     type depending on what the user chose for the datatype property.
   * @param value object value to store in the database
   * @param format the {@link DateTimeFormats format} for a datetime value
   * @param locale the {@link Locale locale}
   * @param extra additional column specific information
   */
  public DataValue(int sqlType, Object value, DateTimeFormats format, Locale locale, ColumnMetadata extra) {
    this.sqlType = sqlType;
    // A null value always yields the NULL category, whatever sqlType says.
    category = categoryOf(sqlType, value);
    this.value = value;
    this.locale = locale;
    // A null format falls back to the default, so these constructors always carry a format.
    if (format != null) {
      this.format = format;
    } else {
      this.format = DEFAULT_DATETIME_FORMAT;
    }
    this.extra = extra;
  }

  /**
   * Used only by clone; copyFrom fills every field.
   */
  private DataValue() {
  }


  /**
   * Get the {@link Types type} of this DataValue.
   *
   * <ul>
   * <li>For integer numbers this will map to either {@link Types#INTEGER} or {@link Types#BIGINT}.
   * <li>For non-integer numbers this will map to {@link Types#DECIMAL}.
   * <li>For strings this will map to {@link Types#VARCHAR}.
   * </ul>
   *
   * @return the type of this DataValue
   */
  public int getSqlType() {
    return sqlType;
  }

  /** @return true if this DataValue represents a NULL value, false otherwise */
  public boolean isNull() {
    // Null when either the value is null or the category is NULL. The shared NULL instance holds
    // the text "NULL" yet still reports null.
    return value == null || category == ValueCategory.NULL;
  }

  /** @return the category of this DataValue */
  public ValueCategory getCategory() {
    return category;
  }

  /** @return the column metadata of this DataValue */
  public ColumnMetadata getExtra() {
    return extra;
  }

  /** @return the Locale of this DataValue */
  public Locale getLocale() {
    return locale;
  }

  /** @return the raw value of this DataValue */
  public Object getValue() {
    return value;
  }

  /**
   * Method to return the value of this DataValue formatted as a String.
   *
   * <ul>
   * <li>For strings, this will simply return the string value.
   * <li>For numbers, this should return text representation of the numeric value
   * </ul>
   *
   * @param defaultValue the default value for the string if isNull
   * @return the value of this DataValue as a String, or defaultValue if the value is null
   */
  public String getString(String defaultValue) {
    return getString(defaultValue, locale);
  }

  /**
   * Method to return the value of this DataValue formatted as a String.
   *
   * <ul>
   * <li>For strings, this will simply return the string value.
   * <li>For numbers, this should return text representation of the numeric value
   * </ul>
   *
   * @param defaultValue the default value for the string if isNull
   * @return the value of this DataValue as a String, or defaultValue if the value is null
   */
  public String getString(String defaultValue, Locale locale) {
    // A NULL category returns defaultValue even if a value object is present.
    if (isNull()) {
      return defaultValue;
    } else {
      return formatValue(value, defaultValue, format, locale);
    }
  }

  /**
   * Method to return the value as a String formatted by the given format.
   *
   * <ul>
   * <li>For strings, this will simply return the string value.
   * <li>For numbers, this will return text representation of the numeric value
   * </ul>
   *
   * @param value the value to format
   * @param defaultValue the default value for the string if isNull
   * @param format the {@link DateTimeFormats format} of the value
   * @return the value of this DataValue as a String, or defaultValue if the value is null
   */
  public static String formatValue(
      Object value, String defaultValue, DateTimeFormats format, Locale locale) {
    if (value != null) {
      if (format != null) {
        if (value instanceof DateTime) {
          DateTime datetime = ((DateTime) value);
          // Kind 0 uses the full datetime format. Kinds 1 and 2 use the date or time format and
          // fall back to the datetime format when that part is null. Any other kind drops to
          // toString below.
          int fieldFlag = datetime.getKind();
          if (fieldFlag == 0) {
            return datetime.format(format.dateTimeFormat);
          } else if (fieldFlag == 1) {
            return datetime.format((format.dateFormat != null ? format.dateFormat : format.dateTimeFormat));
          } else if (fieldFlag == 2) {
            return datetime.format((format.timeFormat != null ? format.timeFormat : format.dateTimeFormat));
          }
        }
        // a timespan uses the time format when one is set
        else if (value instanceof TimeSpan) {
          // A TimeSpan is formatted only when a time format is set; otherwise it falls through to
          // toString.
          if (!PropertyUtil.isNullOrEmpty(format.timeFormat)) {
            TimeSpan.FormatOptions context = new TimeSpan.FormatOptions();
            context.pattern = format.timeFormat;
            return ((TimeSpan) value).format(context);
          }
        }
      }
      // Only Float, Double and BigDecimal use the locale: no grouping and unlimited fraction
      // digits. For example, 1234.5 with Locale.GERMANY gives "1234,5". Integers always use
      // toString.
      if (locale != null
          && (value instanceof Float || value instanceof Double || value instanceof BigDecimal)) {
        NumberFormat formatter = NumberFormat.getInstance(locale);
        formatter.setMaximumFractionDigits(Integer.MAX_VALUE);
        formatter.setGroupingUsed(false);
        return formatter.format(value);
      }
      return value.toString();
    } else {
      return defaultValue;
    }
  }

  /**
   * Method to return the value of this DataValue. If this DataValue represents a DATE or TIMESTAMP then the value
   * will be returned as {@link DateTime}.
   *
   * <ul>
   * <li>For strings that contain valid date/time information then this will return {@link DateTime}.
   * </ul>
   *
   * @param defaultValue the default value for the datetime if the value is an empty string
   * @return the value of this DataValue as {@link DateTime}, or defaultValue if the value is an empty string
   * @throws Exception if the datetime value could not be parsed from the string representation.
   */

  public DateTime getDateTime(DateTime defaultValue) throws Exception {
    // A parsed result is cached in dateTime and reused on later calls. A DateTime value is
    // returned directly without caching. A null or empty string returns defaultValue and is not
    // cached.
    if (dateTime == null) {
      if (value instanceof DateTime) {
        return (DateTime) value;
      } else {
        if (isNull() || value instanceof String) {
          if (isNull() || PropertyUtil.isNullOrEmpty((String) value)) {
            return defaultValue;
          }
        }
        dateTime = DateTime.parse(getString(null));
      }
    }
    return dateTime;
  }

  /** @return the value as an int, or defaultValue */
  public int getInt(int defaultValue) throws Exception {
    // Every numeric getter parses the string form using this instance's locale, so a
    // locale-formatted decimal is read back with the same separators.
    return parseInt(getString(null), defaultValue);
  }

  /**
   * Parse a String to obtain an int using the locale of this DataValue.
   *
   * @param str the String containing the value
   * @return int
   */
  private int parseInt(String str, int defaultValue) throws Exception {
    return PropertyUtil.parseLocalizedInt(str, defaultValue, locale);
  }

  /** @return the value as a long, or defaultValue */
  public long getLong(long defaultValue) throws Exception {
    return parseLong(getString(null), defaultValue);
  }

  /**
   * Parse a String to obtain a long using the locale of this DataValue.
   *
   * @param str the String containing the value
   * @return long
   */
  private long parseLong(String str, long defaultValue) throws Exception {
    return PropertyUtil.parseLocalizedLong(str, defaultValue, locale);
  }

  /** @return the value as a double, or defaultValue */
  public double getDouble(double defaultValue) throws Exception {
    return PropertyUtil.parseLocalizedDouble(getString(null), defaultValue, locale);
  }

  /** @return the value as a float, or defaultValue */
  public float getFloat(float defaultValue) throws Exception {
    return PropertyUtil.parseLocalizedFloat(getString(null), defaultValue, locale);
  }

  /** @return the value as a BigDecimal, or defaultValue */
  public BigDecimal getBigDecimal(BigDecimal defaultValue) throws Exception {
    return parseBigDecimal(getString(null), defaultValue);
  }

  /**
   * Parse a String to obtain a BigDecimal using the locale of this DataValue.
   *
   * @param str the String containing the value
   * @return BigDecimal
   */
  private BigDecimal parseBigDecimal(String str, BigDecimal defaultValue)
      throws Exception {
    return PropertyUtil.parseLocalizedDecimal(str, defaultValue, locale);
  }

  /** @return the value as a number object matching the sqlType, or defaultValue if null */
  public Object getObject(Object defaultValue) throws Exception {
    // A null value returns defaultValue. TINYINT, SMALLINT and INTEGER give an Integer and BIGINT
    // gives a Long. Every other type, VARCHAR included, gives a BigDecimal.
    String val = getString(null);

    if (val == null) {
      return defaultValue;
    }

    if ((sqlType == Types.TINYINT)
        || (sqlType == Types.SMALLINT)
        || (sqlType == Types.INTEGER)) {
      return parseInt(val, 0);
    } else if (sqlType == Types.BIGINT) {
      return parseLong(val, 0L);
    } else {
      return parseBigDecimal(val, PropertyUtil.DEFAULT_DECIMAL);
    }
  }

  /** @return the value as a boolean, or defaultValue */
  public boolean getBoolean(boolean defaultValue) throws Exception {
    return PropertyUtil.parseBoolean(getString(null), defaultValue);
  }

  /** @return a DataValue instance with category NULL */
  public static DataValue nullInstance() {
    // These factories return shared instances, never copies.
    return NULL_VALUE;
  }

  /**
   * Returns an empty string instance for use throughout the driver.
   *
   * @return An empty string instance for use throughout the driver.
   */
  public static DataValue emptyStringInstance() {
    return EMPTY_STRING;
  }

  /**
   * @return a DataValue instance representing the value TRUE and with category BOOLEAN
   */
  public static DataValue trueInstance() {
    return TRUE_VALUE;
  }

  /**
   * @return a DataValue instance representing the value FALSE and with category BOOLEAN
   */
  public static DataValue falseInstance() {
    return FALSE_VALUE;
  }

  /**
   * Return the category for the supplied sqlType enum and object value.
   *
   * @param sqlType the type of the typed object instance to categorise.
   * @param value the typed object instance to categorise.
   * @return the category of the typed object instance.
   */
  private static ValueCategory categoryOf(int sqlType, Object value) {
    // FLOAT and DOUBLE count as NUMBER. Types not listed, such as CHAR, map to UNKNOWN.
    if (value == null) {
      return ValueCategory.NULL;
    } else {
      switch (sqlType) {
        case (Types.INTEGER):
        case (Types.DECIMAL):
        case (Types.NUMERIC):
        case (Types.BIGINT):
        case (Types.TINYINT):
        case (Types.SMALLINT):
        case (Types.FLOAT):
        case (Types.DOUBLE):
          {
            return ValueCategory.NUMBER;
          }

        case (Types.BINARY):
          {
            return ValueCategory.BINARY;
          }

        case (Types.NULL):
          {
            return ValueCategory.NULL;
          }

        case (Types.DATE):
        case (Types.TIME):
        case (Types.TIMESTAMP):
          {
            return ValueCategory.DATETIME;
          }

        case (Types.BOOLEAN):
          {
            return ValueCategory.BOOLEAN;
          }

        case (Types.VARCHAR):
          {
            return ValueCategory.STRING;
          }

        default:
          {
            return ValueCategory.UNKNOWN;
          }
      }
    }
  }

  /**
   * parse a String to obtain a {@link Number}. If it is non-integer we will return a {@link BigDecimal} or
   * {@link Double}, otherwise we will return a {@link Long} if the value will not fit within an {@link Integer}
   * or an {@link Integer} if it will.
   *
   * @param str the String containing the value
   * @return Object representing a {@link Number}
   */
  private static Object parseNumber(String str, Locale locale) throws Exception {
    NumberFormat format;
    // A null locale uses the JVM default locale's number format.
    if (locale != null) {
      format = NumberFormat.getNumberInstance(locale);
    } else {
      format = NumberFormat.getInstance();
    }
    if (format instanceof DecimalFormat) {
      // BigDecimal parsing is switched on only when the string contains '.'. So US "1.0" parses to
      // BigDecimal with scale 1 and stays non-integer, while GERMANY "1,5" comes back as a Double.
      if (str.indexOf('.') > -1) {
        // we have a decimal separator
        ((DecimalFormat) format).setParseBigDecimal(true);
      }
    }
    Number num = format.parse(str);
    // Without BigDecimal parsing, DecimalFormat returns a Long when the value fits and a Double
    // otherwise. So "99999999999999999999" ends up as a Double.
    if (num instanceof BigDecimal) {
      BigDecimal bigDec = (BigDecimal) num;
      // Scale counts written fraction digits even when they are zero, so "2.50" stays a
      // BigDecimal.
      if (bigDec.scale() > 0) {
        // it's really a non-integer
        return num;
      } else {
        // integral value, continue as a Long
        num = Long.valueOf(bigDec.longValue());
      }
    } else if (num instanceof Double) {
      // returning as Double is fine if that is how it is being used
      return num;
    }
    long value = num.longValue();
    // For example, 2147483647 stays an Integer and 2147483648 becomes a Long.
    if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) {
      // will not fit into an int
      return Long.valueOf(value);
    } else {
      // return an Integer
      return Integer.valueOf(num.intValue());
    }
  }

  /** Returns a newly created instance of DataValue with the same values as this instance. */
  @Override
  public Object clone() {
    // Builds through the private constructor and copyFrom rather than super.clone.
    DataValue clone = new DataValue();
    clone.copyFrom(this);
    return clone;
  }

  /**
   * Sets all of this DataValue's State to the corresponding values of input.
   *
   * @param input the DataValue used to set this DataValue State.
   */
  private void copyFrom(DataValue input) {
    sqlType = input.sqlType;
    category = input.category;
    extra = input.extra;
    value = input.value;
    // The cached DateTime is rebuilt from its time and time zone, so the clone's cache is
    // independent. Value, extra and format are shared by reference.
    dateTime = ((input.dateTime == null) ? null : new DateTime(input.dateTime.getTime()));
    if (dateTime != null) {
      dateTime.setTimeZone(input.dateTime.getTimeZone());
    }
    format = input.format;
    locale = input.locale;
  }
}
