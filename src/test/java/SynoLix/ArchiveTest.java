package SynoLix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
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
	void manifestReaderGivesAndReplacesTheJarManifest() throws Exception {
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
		manifest.getMainAttributes().putValue("Created-By", "test");
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		manifest.write(text);
		Path jar = archive("a.jar", manifest, "lib/a.txt");

		ManifestReader reader = new ManifestReader(jar.toString(), dir.resolve("out"));
		reader.open();
		assertEquals(text.toString(StandardCharsets.UTF_8), reader.getManifestContent());
		reader.setManifestContent("Manifest-Version: 1.0\r\nMain-Class: A\r\n");
		for (int i = 0; i < reader.entries.size(); i++) {
			reader.extractEntry(i);
		}
		assertEquals("Manifest-Version: 1.0\r\nMain-Class: A\r\n", Files.readString(dir.resolve("out/META-INF/MANIFEST.MF")));
		assertEquals("hello", Files.readString(dir.resolve("out/lib/a.txt")));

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
		reader.open();
		assertThrows(ArchiveException.class, () -> reader.extractEntry(0));
		assertFalse(Files.exists(dir.resolve("escaped.txt")));
	}
}
