package SynoLix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArchiveTest {
	@TempDir
	Path dir;

	private Path archive(String name, Manifest manifest, String entry) throws Exception {
		OutputStream file = Files.newOutputStream(dir.resolve(name));
		try (ZipOutputStream zip = manifest == null ? new ZipOutputStream(file) : new JarOutputStream(file, manifest)) {
			zip.putNextEntry(new ZipEntry(entry));
			zip.write("hello".getBytes(StandardCharsets.UTF_8));
		}
		return dir.resolve(name);
	}

	@Test
	void extractAllWritesEachEntryWithTheSetManifest() throws Exception {
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
		manifest.getMainAttributes().putValue("Created-By", "test");
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		manifest.write(text);
		byte[] inner = Files.readAllBytes(archive("inner.zip", null, "notes.txt"));
		ZipEntry stored = new ZipEntry("lib/inner.zip");
		stored.setMethod(ZipEntry.STORED);
		stored.setSize(inner.length);
		CRC32 crc = new CRC32();
		crc.update(inner);
		stored.setCrc(crc.getValue());
		try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(dir.resolve("a.jar")), manifest)) {
			jar.putNextEntry(stored);
			jar.write(inner);
			jar.putNextEntry(new ZipEntry("notes.txt"));
			jar.write("outer".getBytes(StandardCharsets.UTF_8));
		}

		ManifestReader reader = new ManifestReader(dir.resolve("a.jar").toString(), dir.resolve("out"));
		reader.open();
		assertEquals(text.toString(StandardCharsets.UTF_8), reader.getManifestContent());
		reader.setManifestContent("Manifest-Version: 1.0\r\nMain-Class: A\r\n");
		reader.extractAll();
		assertEquals("Manifest-Version: 1.0\r\nMain-Class: A\r\n", Files.readString(dir.resolve("out/META-INF/MANIFEST.MF")));
		assertEquals("outer", Files.readString(dir.resolve("out/notes.txt")));
		assertArrayEquals(inner, Files.readAllBytes(dir.resolve("out/lib/inner.zip")));

		ManifestReader without = new ManifestReader(archive("b.zip", null, "a.txt").toString(), dir);
		without.open();
		assertEquals("", without.getManifestContent());
	}

	@Test
	void openingAMissingArchiveIsAnError() {
		ManifestReader reader = new ManifestReader(dir.resolve("none.jar").toString(), dir);
		assertEquals(111, assertThrows(ArchiveException.class, reader::open).getCode());
	}

	@Test
	void settingTheManifestWhileBusyIsRefused() {
		ManifestReader reader = new ManifestReader(dir.resolve("none.jar").toString(), dir);
		reader.state = 2;
		assertEquals(125, assertThrows(ArchiveException.class, () -> reader.setManifestContent("x")).getCode());
	}

	@Test
	void anEntryOutsideTheTargetIsNotExtracted() throws Exception {
		Path zip = archive("c.zip", null, "../escaped.txt");
		ManifestReader reader = new ManifestReader(zip.toString(), dir.resolve("out"));
		assertThrows(ArchiveException.class, reader::extractAll);
		assertFalse(Files.exists(dir.resolve("escaped.txt")));
	}
}
