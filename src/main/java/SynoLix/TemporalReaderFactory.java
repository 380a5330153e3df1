package SynoLix;

import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

/**
 * Makes the reader of a date, time or timestamp column: LocalDate, LocalTime or LocalDateTime, read in the pattern
 * the context's format settings give the type.
 */
class TemporalReaderFactory {
	static ValueReader create(ConnectionContext context, ColumnMeta meta) {
		DateTimeFormatter format = context.getSettings().getFormatSettings().getFormatter(meta.getType());
		switch (meta.getType()) {
		case Types.DATE:
			return text -> LocalDate.parse(text, format);
		case Types.TIME:
			return text -> LocalTime.parse(text, format);
		default:
			return text -> LocalDateTime.parse(text, format);
		}
	}
}
