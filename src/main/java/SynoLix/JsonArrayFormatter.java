package SynoLix;

import java.sql.Types;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes an array value as a JSON array of scalars and reads it back: numbers and booleans as literals, dates and
 * times as strings in the patterns of the format settings, other values as strings. Text values are read into the
 * column's type first; parsed elements are read with the value reader.
 */
class JsonArrayFormatter extends ArrayValueFormatter {
	private DateTimeFormatter temporalFormat;
	private boolean literal;

	JsonArrayFormatter(ColumnMeta columnMeta, ValueReader valueReader, FormatSettings formatSettings, DataTypeInfo typeInfo) {
		super(columnMeta, valueReader, formatSettings, typeInfo);
	}

	@Override
	public void open() {
		int type = columnMeta.getType();
		temporalFormat = type == Types.DATE || type == Types.TIME || type == Types.TIMESTAMP ? formatSettings.getFormatter(type) : null;
		literal = typeInfo.isLiteral(type);
	}

	@Override
	public String format(List<Object> values) throws Exception {
		if (values == null) {
			return null;
		}
		StringBuilder json = new StringBuilder("[");
		for (Object value : values) {
			if (json.length() > 1) {
				json.append(',');
			}
			Object typed = value instanceof String ? valueReader.read((String) value) : value;
			if (typed == null) {
				json.append("null");
			} else if (literal) {
				json.append(typed);
			} else {
				quote(json, temporalFormat != null && typed instanceof TemporalAccessor ? temporalFormat.format((TemporalAccessor) typed) : typed.toString());
			}
		}
		return json.append(']').toString();
	}

	private static void quote(StringBuilder json, String text) {
		json.append('"');
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') {
				json.append('\\').append(c);
			} else if (c < 0x20) {
				json.append(String.format("\\u%04x", (int) c));
			} else {
				json.append(c);
			}
		}
		json.append('"');
	}

	@Override
	public List<Object> parse(String value) throws Exception {
		if (value == null) {
			return null;
		}
		String text = value.trim();
		int end = text.length() - 1;
		if (end < 1 || text.charAt(0) != '[' || text.charAt(end) != ']') {
			throw invalid(value);
		}
		List<Object> values = new ArrayList<Object>();
		int at = skip(text, 1);
		while (at < end) {
			String item;
			if (text.charAt(at) == '"') {
				StringBuilder quoted = new StringBuilder();
				at = unquote(text, at + 1, quoted);
				item = quoted.toString();
			} else {
				int start = at;
				while (at < end && ", \t\r\n".indexOf(text.charAt(at)) < 0) {
					at++;
				}
				item = text.substring(start, at);
				if (item.isEmpty()) {
					throw invalid(value);
				}
				item = item.equals("null") ? null : item;
			}
			values.add(item == null ? null : valueReader.read(item));
			at = skip(text, at);
			if (at < end) {
				if (text.charAt(at) != ',' || (at = skip(text, at + 1)) == end) {
					throw invalid(value);
				}
			}
		}
		return values;
	}

	/** Appends the JSON string that starts at the index, up to its closing quote, and returns the index after that. */
	private static int unquote(String text, int at, StringBuilder out) {
		while (true) {
			if (at >= text.length() - 1) {
				throw invalid(text);
			}
			char c = text.charAt(at++);
			if (c == '"') {
				return at;
			}
			if (c == '\\') {
				c = text.charAt(at++);
				if (c == 'u') {
					c = (char) Integer.parseInt(text.substring(at, at + 4), 16);
					at += 4;
				} else if ("bfnrt".indexOf(c) >= 0) {
					c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
				}
			}
			out.append(c);
		}
	}

	private static int skip(String text, int at) {
		while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
			at++;
		}
		return at;
	}

	private static ComponentException invalid(String text) {
		return ErrorFactory.create(ErrorSource.CORE, "Invalid JSON array: " + text);
	}
}
