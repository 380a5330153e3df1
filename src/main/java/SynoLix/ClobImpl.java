/*
 * Implements a JDBC Clob over a char array. The array is replaced when writes grow it, when
 * truncate shrinks it and when free empties it. The private index check turns a 1-based position
 * into an array offset and rejects ranges that run past the end. The stream setters write their
 * text back through setString only when the stream is closed.
 */
package SynoLix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.Arrays;

/**
 * A Clob backed by a character buffer. Positions are 1-based, as in JDBC.
 */
class ClobImpl implements Clob {
	private char[] buffer;

	public ClobImpl(char[] buffer) {
		this.buffer = buffer;
	}

	/**
	 * Allows pos up to length+1 when length is 0, so a write may start right after the last char:
	 * for a 5-char buffer, index(6,0) returns 5, but index(4,3) throws.
	 */
	private int index(long pos, long length) throws SQLException {
		if (pos < 1 || length < 0 || pos - 1 + length > buffer.length) {
			throw new SQLException("Invalid position " + pos + " or length " + length + " in a Clob of length " + buffer.length + ".");
		}
		return (int) pos - 1;
	}

	@Override
	public long length() {
		return buffer.length;
	}

	@Override
	public String getSubString(long pos, int length) throws SQLException {
		// The length is clipped to what remains, so in a 5-char buffer getSubString(4,10) returns
		// the last 2 chars.
		return new String(buffer, index(pos, 0), Math.min(length, buffer.length - (int) pos + 1));
	}

	@Override
	public Reader getCharacterStream() {
		return new CharArrayReader(buffer);
	}

	@Override
	public Reader getCharacterStream(long pos, long length) throws SQLException {
		return new CharArrayReader(buffer, index(pos, length), (int) length);
	}

	@Override
	public InputStream getAsciiStream() {
		return new ByteArrayInputStream(new String(buffer).getBytes(StandardCharsets.US_ASCII));
	}

	@Override
	public long position(String searchstr, long start) throws SQLException {
		int found = new String(buffer).indexOf(searchstr, index(start, 0));
		// Converts indexOf's 0-based result back to a 1-based position and keeps -1 for not found.
		return found < 0 ? -1 : found + 1;
	}

	@Override
	public long position(Clob searchstr, long start) throws SQLException {
		return position(searchstr.getSubString(1, (int) searchstr.length()), start);
	}

	@Override
	public int setString(long pos, String str) throws SQLException {
		return setString(pos, str, 0, str.length());
	}

	@Override
	public int setString(long pos, String str, int offset, int len) throws SQLException {
		int at = index(pos, 0);
		// Writes past the end grow the buffer, so in a 5-char buffer setString(6,"ab") makes it 7
		// chars long.
		if (at + len > buffer.length) {
			buffer = Arrays.copyOf(buffer, at + len);
		}
		str.getChars(offset, offset + len, buffer, at);
		return len;
	}

	@Override
	public OutputStream setAsciiStream(final long pos) throws SQLException {
		// Checks pos here so that a bad position fails when the stream is created rather than at
		// close.
		index(pos, 0);
		return new ByteArrayOutputStream() {
			@Override
			public void close() {
				// The text reaches the buffer only on close; nothing written before that is
				// visible through the Clob.
				setText(pos, new String(toByteArray(), StandardCharsets.US_ASCII));
			}
		};
	}

	@Override
	public Writer setCharacterStream(final long pos) throws SQLException {
		index(pos, 0);
		return new CharArrayWriter() {
			@Override
			public void close() {
				setText(pos, toString());
			}
		};
	}

	private void setText(long pos, String text) {
		try {
			setString(pos, text);
		} catch (SQLException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	@Override
	public void truncate(long len) throws SQLException {
		// index(1,len) returns 0 and throws if len exceeds the current length, so truncate can
		// only shrink the buffer.
		buffer = Arrays.copyOf(buffer, index(1, len) + (int) len);
	}

	@Override
	public void free() {
		buffer = new char[0];
	}
}
