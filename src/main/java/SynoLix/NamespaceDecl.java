/*
 * Splits a declaration at its first equals sign into a trimmed prefix, without any leading xmlns:,
 * and a trimmed URI.
 */
package SynoLix;

/**
 * A namespace declaration "prefix=uri" (or "xmlns:prefix=uri").
 */
public class NamespaceDecl {
	public final String prefix;
	public final String uri;

	public NamespaceDecl(String declaration) {
		int equals = declaration.indexOf('=');
		String name = equals < 0 ? declaration : declaration.substring(0, equals);
		prefix = (name.startsWith("xmlns:") ? name.substring(6) : name).trim();
		// With no equals sign, the whole text is the prefix and the URI is empty.
		uri = equals < 0 ? "" : declaration.substring(equals + 1).trim();
	}
}
