package SynoLix;

/**
 * Base of the patterns: the pattern text and the context it was parsed in.
 */
public abstract class AbstractPattern {
	protected String pattern;
	protected ParserContext parserContext;

	protected AbstractPattern(String pattern) {
		this(null, pattern);
	}

	protected AbstractPattern(ParserContext parserContext, String pattern) {
		this.parserContext = parserContext;
		this.pattern = pattern;
	}

	/**
	 * Takes the pattern and context of another pattern.
	 */
	protected void copyFrom(AbstractPattern other) {
		this.pattern = other.pattern;
		this.parserContext = other.parserContext;
	}
}
