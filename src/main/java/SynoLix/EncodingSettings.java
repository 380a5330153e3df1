package SynoLix;

/**
 * How the script output is encoded: print writes UTF-8, as the responses.
 */
class EncodingSettings {
	static final boolean utf16 = false;
}
