package SynoLix;

/**
 * Loads extension classes from a set of URLs.
 */
class ExtensionClassLoader extends java.net.URLClassLoader {
	ExtensionClassLoader(java.net.URL[] urls, ClassLoader parent) {
		super(urls, parent);
	}
}
