package SynoLix;

/**
 * A length of time in milliseconds, formatted with a pattern of d (days), H or h (hours),
 * m (minutes), s (seconds) and f (fractions of a second); a run of a letter pads to its length.
 */
public class TimeSpan {
	/**
	 * Options of {@link TimeSpan#format}.
	 */
	public static class FormatOptions {
		public String pattern;
	}

	private final long milliseconds;

	public TimeSpan(long milliseconds) {
		this.milliseconds = milliseconds;
	}

	/**
	 * Formats the span. Hours count the whole span when the pattern has no days; quoted text stays.
	 */
	public String format(FormatOptions options) {
		String pattern = options.pattern;
		long total = Math.abs(milliseconds);
		boolean days = pattern.replaceAll("'[^']*'?", "").indexOf('d') >= 0;
		StringBuilder out = new StringBuilder(milliseconds < 0 ? "-" : "");
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			int run = 1;
			while (i + run < pattern.length() && pattern.charAt(i + run) == c) run++;
			long value;
			switch (c) {
				case 'd': value = total / 86400000L; break;
				case 'H': case 'h': value = days ? total / 3600000L % 24 : total / 3600000L; break;
				case 'm': value = total / 60000L % 60; break;
				case 's': value = total / 1000L % 60; break;
				case 'f': value = (long) (total % 1000 * Math.pow(10, run) / 1000); break;
				case '\'':
					int end = pattern.indexOf('\'', i + 1);
					out.append(pattern, i + 1, end < 0 ? pattern.length() : end);
					i = end < 0 ? pattern.length() : end;
					continue;
				default:
					out.append(c);
					continue;
			}
			String digits = Long.toString(value);
			for (int pad = digits.length(); pad < run; pad++) out.append('0');
			out.append(digits);
			i += run - 1;
		}
		return out.toString();
	}
}
