package SynoLix;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.TimeZone;

/**
 * A point in time with its time zone and kind: 0 a date-time, 1 a date alone, 2 a time alone.
 * Patterns are .NET-style ("yyyy-MM-dd'T'HH:mm:ss.fffzzz": f fractions of a second, zzz the offset +hh:mm).
 */
public class DateTime {
	private final long time;
	private final int kind;
	/**
	 * The instant in time stays fixed; the zone only decides how format shows it, and setTimeZone
	 * may replace it.
	 */
	private TimeZone timeZone = TimeZone.getDefault();

	/**
	 * Creates a date-time from milliseconds since 1970-01-01T00:00:00Z, in the default time zone.
	 */
	public DateTime(long time) {
		this(time, 0);
	}

	private DateTime(long time, int kind) {
		this.time = time;
		this.kind = kind;
	}

	/**
	 * Returns the current date-time.
	 */
	public static DateTime now() {
		return new DateTime(System.currentTimeMillis());
	}

	/**
	 * Parses an ISO date-time (with 'T' or a space, an offset or none), a date, or a time.
	 * A value without an offset is in the default time zone; one with an offset keeps it.
	 */
	public static DateTime parse(String text) {
		// Trimmed, then a space becomes 'T' so that a date and time given with a space parse as
		// ISO; null text throws NullPointerException, not IllegalArgumentException.
		String value = text.trim().replace(' ', 'T');
		TimeZone zone = TimeZone.getDefault();
		try {
			// A date alone has no colon, so text with a colon but no 'T' is a time alone; it is
			// placed on the epoch day in the default zone.
			if (value.indexOf('T') < 0 && value.indexOf(':') > 0) {
				LocalTime localTime = LocalTime.parse(value);
				return zoned(LocalDate.EPOCH.atTime(localTime).atZone(zone.toZoneId()).toInstant().toEpochMilli(), 2, zone);
			}
			if (value.indexOf('T') < 0) {
				return zoned(LocalDate.parse(value).atStartOfDay(zone.toZoneId()).toInstant().toEpochMilli(), 1, zone);
			}
			// An offset is tried first; text without one falls back to a local date-time in the
			// default zone.
			try {
				OffsetDateTime offsetTime = OffsetDateTime.parse(value);
				return zoned(offsetTime.toInstant().toEpochMilli(), 0, TimeZone.getTimeZone(offsetTime.getOffset()));
			} catch (DateTimeParseException noOffset) {
				return zoned(LocalDateTime.parse(value).atZone(zone.toZoneId()).toInstant().toEpochMilli(), 0, zone);
			}
		} catch (DateTimeParseException e) {
			// Every parse failure surfaces as IllegalArgumentException, with the parse error kept
			// as its cause.
			throw new IllegalArgumentException("Invalid date-time value: " + text, e);
		}
	}

	private static DateTime zoned(long time, int kind, TimeZone zone) {
		DateTime dateTime = new DateTime(time, kind);
		dateTime.timeZone = zone;
		return dateTime;
	}

	/**
	 * Returns milliseconds since 1970-01-01T00:00:00Z.
	 */
	public long getTime() {
		return time;
	}

	/**
	 * Returns 0 for a date-time, 1 for a date, 2 for a time.
	 */
	public int getKind() {
		return kind;
	}

	public TimeZone getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(TimeZone timeZone) {
		this.timeZone = timeZone;
	}

	/**
	 * Formats this value in its time zone with a .NET-style pattern.
	 */
	public String format(String pattern) {
		// The offset is the one in force at this instant. floorMod keeps the milliseconds in
		// 0..999 for times before the epoch: -1 gives 999, where % would give -1.
		return DateTimeFormatter.ofPattern(toJavaPattern(pattern, timeZone.getOffset(time), (int) Math.floorMod(time, 1000L)))
				.format(Instant.ofEpochMilli(time).atZone(timeZone.toZoneId()));
	}

	/**
	 * Turns a .NET-style pattern into Java's: runs of f become S, runs of F the fraction's digits without trailing
	 * zeros (none, and no '.' before them, for a whole second), tt AM/PM, ddd and dddd the day name, z and zz the
	 * offset's hours (+2, +02), zzz the offset +hh:mm, K the offset +hh:mm or Z; quoted text and all .NET does not
	 * read as a field stay literal.
	 *
	 * @param offset the offset from UTC in milliseconds, for z and zz
	 * @param millis the milliseconds of the second, for F
	 */
	static String toJavaPattern(String pattern, int offset, int millis) {
		StringBuilder java = new StringBuilder();
		boolean quoted = false;
		boolean literal = false;
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			int run = 1;
			while (i + run < pattern.length() && pattern.charAt(i + run) == c) {
				run++;
			}
			// Each quote toggles on its own, because i is not moved past the run, so '' yields
			// nothing.
			if (c == '\'') {
				quoted = !quoted;
				continue;
			}
			// Literal characters are copied one at a time into a single open Java quote; literal
			// records that the quote is open.
			if (quoted || "dfFghHKmMstyz".indexOf(c) < 0) {
				java.append(literal ? "" : "'").append(c);
				literal = true;
				continue;
			}
			// F digits are the zero-padded milliseconds cut to the run, with trailing zeros
			// dropped: 50 ms with FFFF gives "050"+"0000" → "0500" → "05"; 0 ms gives "".
			String fraction = c == 'F' ? (String.format("%03d", millis) + "0".repeat(run)).substring(0, run).replaceAll("0+$", "") : null;
			// An empty F also drops the '.' before it. If the quote was opened just for that dot,
			// the quote goes too and is closed.
			if ("".equals(fraction) && java.toString().endsWith(".")) {
				literal = !java.toString().endsWith("'.");
				java.setLength(java.length() - (literal ? 1 : 2));
			}
			java.append(literal ? "'" : "");
			literal = false;
			if (c == 'f') {
				java.append("S".repeat(run));
			} else if (c == 'F') {
				java.append(fraction);
			} else if (c == 'K') {
				java.append("XXX".repeat(run));
			} else if (c == 't' && run > 1) {
				java.append('a');
			} else if (c == 'd' && run > 2) {
				java.append(run > 3 ? "EEEE" : "EEE");
			} else if (c == 'z') {
				String hours = String.valueOf(Math.abs(offset / 3600000));
				// z and zz become fixed text built from the offset passed in, in whole hours with
				// the minutes dropped: -19800000 gives -5, and zz "-05". zzz uses Java's xxx.
				java.append(run > 2 ? "xxx" : (offset < 0 ? "-" : "+") + (run > 1 && hours.length() < 2 ? "0" : "") + hours);
			} else {
				java.append(String.valueOf(c).repeat(run));
			}
			// Skips the rest of a field's run; literal runs are copied one character at a time.
			i += run - 1;
		}
		return java.append(literal ? "'" : "").toString();
	}
}
