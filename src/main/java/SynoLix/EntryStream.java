package SynoLix;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

/**
 * The content of one archive entry, read from its local header on, with the file it is extracted to.
 */
class EntryStream extends ZipInputStream {
	private final File file;

	EntryStream(InputStream archive, File file) throws IOException {
		super(archive);
		this.file = file;
		getNextEntry();
	}

	File getFile() {
		return file;
	}
}
