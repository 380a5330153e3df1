package SynoLix;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Types;

/**
 * Makes the reader of a column's values: Integer, Long, Double, BigDecimal at the column's scale, Boolean, dates and
 * times as TemporalReaderFactory reads them, and text as it is for other types.
 */
class ReaderFactory {
	static ValueReader create(ConnectionContext context, ColumnMeta meta) {
		switch (meta.getType()) {
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
			// valueOf throws NumberFormatException on text such as "1.0" or " 1"; the text is not
			// trimmed.
			return Integer::valueOf;
		case Types.BIGINT:
			return Long::valueOf;
		case Types.REAL:
		case Types.FLOAT:
		case Types.DOUBLE:
			return Double::valueOf;
		case Types.DECIMAL:
		case Types.NUMERIC:
			// HALF_UP rounding at the column's scale: "1.005" at scale 2 gives 1.01.
			return text -> new BigDecimal(text).setScale(meta.getScale(), RoundingMode.HALF_UP);
		case Types.BIT:
		case Types.BOOLEAN:
			return text -> PropertyUtil.listContains("true,t,yes,y,on,1", text.trim(), true);
		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP:
			return TemporalReaderFactory.create(context, meta);
		default:
			// Other types keep the text exactly as read.
			return text -> text;
		}
	}
}
