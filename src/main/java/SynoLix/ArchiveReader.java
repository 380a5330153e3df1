package SynoLix;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads a zip or jar archive, from a file or from the data of an HTTP/3 frame: open() lists its entries with their
 * content as text in the set encoding, extractAll() writes them under the target folder. State 2 is busy.
 */
public abstract class ArchiveReader {
	private final Object source;
	private final File target;
	private Charset encoding = StandardCharsets.UTF_8;
	protected Http3Frame frame;
	protected Vector<ArchiveEntry> entries = new Vector<ArchiveEntry>();
	protected ZipArchive archive;
	protected int state;
	/** When set, extraction writes the archive's own manifest. */
	protected boolean skipManifest;

	/**
	 * @param source the archive file's path, or a frame carrying its bytes
	 * @param target the folder entries are extracted to
	 */
	protected ArchiveReader(Object source, Object target) {
		this.source = source;
		this.target = new File(String.valueOf(target));
	}

	/** Adds an empty entry to entries; open() fills it in. */
	protected abstract void createEntry();

	public void open() throws ArchiveException {
		entries.clear();
		state = 2;
		try {
			byte[] data = frame instanceof Http3Data ? ((Http3Data) frame).getData() : Files.readAllBytes(new File(String.valueOf(source)).toPath());
			archive = new ZipArchive(data, target);
			try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(data))) {
				for (ZipEntry zip = in.getNextEntry(); zip != null; zip = in.getNextEntry()) {
					createEntry();
					ArchiveEntry entry = entries.lastElement();
					entry.name = zip.getName();
					entry.content = new String(in.readAllBytes(), encoding);
					entry.modified = zip.getTime();
					archive.add(zip.getName());
				}
			}
		} catch (IOException e) {
			handleError(e);
		} finally {
			state = 0;
		}
	}

	/**
	 * Extracts every entry under the target folder through extractEntry, opening the archive first if it is not
	 * open. State is 2 while it runs.
	 */
	public void extractAll() throws ArchiveException {
		if (archive == null) {
			open();
		}
		state = 2;
		try {
			for (int i = 0; i < entries.size(); i++) {
				extractEntry(i);
			}
		} finally {
			state = 0;
		}
	}

	/**
	 * Writes the entry at the index under the target folder as it is in the archive.
	 */
	protected void extractEntry(int index) throws ArchiveException {
		try (EntryStream in = archive.getEntryStream(index)) {
			write(in.getFile(), entries.get(index).getName().endsWith("/") ? null : in, entries.get(index).getModified());
		} catch (IOException e) {
			handleError(e);
		}
	}

	/**
	 * Writes the manifest text to the file in place of the original text of the entry at the index (at the offset).
	 */
	protected void extractManifest(String original, String manifest, long offset, File file, int index, long modified) throws IOException {
		write(file, new ByteArrayInputStream(manifest.getBytes(encoding)), modified);
	}

	/** Writes the content to the file (a folder if there is none) and sets its modified time. */
	private void write(File file, InputStream content, long modified) throws IOException {
		if (content == null) {
			file.mkdirs();
		} else {
			file.getParentFile().mkdirs();
			Files.copy(content, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		file.setLastModified(Math.max(0, modified));
	}

	public void reset() throws ArchiveException {
		entries.clear();
		archive = null;
		skipManifest = false;
		state = 0;
	}

	/** Throws the error code and message as an ArchiveException. */
	protected void setError(int code, String message) throws ArchiveException {
		throw new ArchiveException(code, message);
	}

	protected void handleError(IOException e) throws ArchiveException {
		ArchiveException error = new ArchiveException(111, "I/O error: " + e);
		error.initCause(e);
		throw error;
	}

	public void setEncoding(String encoding) {
		this.encoding = Charset.forName(encoding);
	}

	/** Returns the text as the set encoding holds it; null gives "". */
	protected String decode(String text) {
		return text == null ? "" : new String(text.getBytes(encoding), encoding);
	}
}
