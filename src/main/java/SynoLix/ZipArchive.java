package SynoLix;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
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
	 * Adds the next entry: its local header is where the archive's central directory says, for the first entry of
	 * that name no earlier one took.
	 */
	void add(String name) {
		ByteBuffer zip = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		int at = data.length - 22;
		while (zip.getInt(at) != 0x06054b50) {
			at--;
		}
		byte[] key = name.getBytes(StandardCharsets.UTF_8);
		at = zip.getInt(at + 16);
		while (!Arrays.equals(data, at + 46, at + 46 + zip.getChar(at + 28), key, 0, key.length)
				|| offsets.contains((long) zip.getInt(at + 42))) {
			at += 46 + zip.getChar(at + 28) + zip.getChar(at + 30) + zip.getChar(at + 32);
		}
		names.add(name);
		offsets.add((long) zip.getInt(at + 42));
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
