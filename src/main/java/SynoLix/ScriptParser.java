package SynoLix;

/**
 * Reads the tokens of a script statement: words and quoted names separated by white space,
 * and ';', which ends the statement.
 */
public class ScriptParser {
	private final String text;
	private int position;

	public ScriptParser(String text) {
		this.text = text;
	}

	/**
	 * Returns the next token; its text is null at the end of the statement (';' or the end of the text).
	 */
	public Token nextToken() {
		while (position < text.length() && Character.isWhitespace(text.charAt(position))) {
			position++;
		}
		if (position >= text.length()) {
			return new Token(null);
		}
		int start = position;
		char first = text.charAt(position);
		if (first == '"' || first == '[') {
			int end = text.indexOf(first == '"' ? '"' : ']', start + 1);
			position = end < 0 ? text.length() : end + 1;
			return new Token(text.substring(start + 1, end < 0 ? text.length() : end));
		}
		if (first == ';') {
			position++;
			return new Token(null);
		}
		while (position < text.length() && !Character.isWhitespace(text.charAt(position)) && text.charAt(position) != ';') {
			position++;
		}
		return new Token(text.substring(start, position));
	}

	/**
	 * Reads the next token, which must be the keyword (in any case).
	 */
	public void expect(String keyword) throws ScriptException {
		Token token = nextToken();
		if (!keyword.equalsIgnoreCase(token.text)) {
			throw syntaxError(MessageFormatter.format("Expected {0} near [{1}]", keyword, getLine()));
		}
	}

	/**
	 * Returns true if only white space or ';' is left.
	 */
	public boolean endOfStatement() {
		int saved = position;
		String next = nextToken().text;
		position = saved;
		return next == null;
	}

	/**
	 * Returns the line (from 1) the parser has reached.
	 */
	public int getLine() {
		int line = 1;
		for (int i = 0; i < position; i++) {
			if (text.charAt(i) == '\n') line++;
		}
		return line;
	}

	public ScriptException syntaxError(String message) {
		return new ScriptException("syntax", message);
	}
}
