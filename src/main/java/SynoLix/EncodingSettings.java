package SynoLix;

/**
 * How the script output is encoded: print writes UTF-16.
 */
class EncodingSettings {
	static final boolean utf16 = true;
}
