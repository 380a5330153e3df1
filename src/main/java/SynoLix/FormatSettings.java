package SynoLix;

import java.sql.Types;
import java.time.format.DateTimeFormatter;

/**
 * The patterns (java.time) that dates, times and timestamps are written and read in as text.
 */
public class FormatSettings {
	private final String datePattern;
	private final String timePattern;
	private final String timestampPattern;

	public FormatSettings(String datePattern, String timePattern, String timestampPattern) {
		this.datePattern = datePattern;
		this.timePattern = timePattern;
		this.timestampPattern = timestampPattern;
	}

	/**
	 * Returns the formatter of a SQL type: of the DATE, the TIME, or else the timestamp pattern.
	 */
	public DateTimeFormatter getFormatter(int sqlType) {
		return DateTimeFormatter.ofPattern(sqlType == Types.DATE ? datePattern : sqlType == Types.TIME ? timePattern : timestampPattern);
	}
}
