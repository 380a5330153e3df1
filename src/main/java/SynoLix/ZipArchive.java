package SynoLix;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Vector;

/**
 * The bytes of an opened zip archive and where the local header of each entry starts in them, so that one entry
 * can be read again alone.
 */
class ZipArchive {
	private final byte[] data;
	private final File target;
	private final Vector<String> names = new Vector<String>();
	private final Vector<Long> offsets = new Vector<Long>();

	ZipArchive(byte[] data, File target) {
		this.data = data;
		this.target = target;
	}

	/**
	 * Adds the next entry: its local header is the first one after the last entry's that carries its name.
	 */
	void add(String name) {
		byte[] key = name.getBytes(StandardCharsets.UTF_8);
		int at = offsets.isEmpty() ? 0 : (int) (offsets.lastElement() + 1);
		while (!(data[at] == 'P' && data[at + 1] == 'K' && data[at + 2] == 3 && data[at + 3] == 4
				&& Arrays.equals(data, at + 30, at + 30 + key.length, key, 0, key.length))) {
			at++;
		}
		names.add(name);
		offsets.add((long) at);
	}

	long getOffset(int index) {
		return offsets.get(index);
	}

	/**
	 * Opens the entry at the index, with the file it extracts to under the target folder.
	 *
	 * @throws IOException if that file would lie outside the target folder
	 */
	EntryStream getEntryStream(int index) throws IOException {
		File file = new File(target, names.get(index));
		if (!file.toPath().normalize().startsWith(target.toPath().normalize())) {
			throw new IOException("The entry " + names.get(index) + " lies outside the target folder.");
		}
		return new EntryStream(new ByteArrayInputStream(data, (int) getOffset(index), data.length), file);
	}
}
