package SynoLix;

/**
 * The .NET-style patterns that values are formatted with: date-time, date, time and timestamp.
 * A null pattern falls back to the date-time one.
 */
public class DateTimeFormats {
	public final String dateTimeFormat;
	public final String dateFormat;
	public final String timeFormat;
	public final String timestampFormat;

	public DateTimeFormats(String dateTimeFormat, String dateFormat, String timeFormat, String timestampFormat) {
		this.dateTimeFormat = dateTimeFormat;
		this.dateFormat = dateFormat;
		this.timeFormat = timeFormat;
		this.timestampFormat = timestampFormat;
	}
}
