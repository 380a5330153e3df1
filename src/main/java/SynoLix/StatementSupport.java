package SynoLix;

/**
 * Sets up statements as a parser reads them.
 */
class StatementSupport {
	/** Records the line the statement starts on. */
	static void initialize(ScriptStatement statement, ScriptParser parser) {
		statement.line = parser.getLine();
	}
}
