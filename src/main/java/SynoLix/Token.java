package SynoLix;

/**
 * A token of a script statement.
 */
public class Token {
	public final String text;

	public Token(String text) {
		this.text = text;
	}
}
