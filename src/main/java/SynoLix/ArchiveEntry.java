package SynoLix;

/**
 * An entry of an opened archive: its name, its content as text in the reader's encoding, and when it was last
 * modified (milliseconds since 1970). The reader fills it in.
 */
public class ArchiveEntry {
	String name;
	String content;
	long modified;

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public long getModified() {
		return modified;
	}
}
