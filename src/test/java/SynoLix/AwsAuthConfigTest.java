package SynoLix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AwsAuthConfigTest {
	@TempDir
	Path dir;

	private ConnectionProperties connection() {
		ConnectionProperties conn = new ConnectionProperties();
		conn.setProperty("AWSCertificate", " -----BEGIN CERTIFICATE-----\\nMIIB\\n-----END CERTIFICATE----- ");
		conn.setProperty("AWSPrivateKey", "-----BEGIN PRIVATE KEY-----\\nMIIE\\n-----END PRIVATE KEY-----");
		return conn;
	}

	@Test
	void readsTheRolesAnywhereSettings() throws Exception {
		Path key = Files.writeString(dir.resolve("key.pem"), "-----BEGIN PRIVATE KEY-----\nMIIE\n-----END PRIVATE KEY-----\n");
		ConnectionProperties conn = connection();
		conn.setProperty("AWSPrivateKey", key.toString());
		conn.setProperty("AWSPrivateKeyType", "PEM_FILE");
		conn.setProperty("AWSRoleARN", "arn:aws:iam::123456789012:role/reader");
		conn.setProperty("HMACDateTime", "2024-05-06T07:08:09Z");
		AwsAuthConfig config = AwsAuthConfig.fromConnection(conn);
		assertEquals("-----BEGIN CERTIFICATE-----\nMIIB\n-----END CERTIFICATE-----", config.getCertificate());
		assertEquals(Files.readString(key), config.getPrivateKey());
		assertEquals("us-east-1", config.getRegion());
		assertEquals(3600, config.getSessionDuration());
		assertEquals("arn:aws:iam::123456789012:role/reader", config.getRoleArn());
		assertEquals(1714979289000L, config.getHmacDateTime().getTime());
	}

	@Test
	void refusesAMissingCertificate() {
		ConnectionProperties conn = connection();
		conn.setProperty("AWSCertificate", "");
		ProviderException e = assertThrows(ProviderException.class, () -> AwsAuthConfig.fromConnection(conn));
		assertEquals(327683, e.getCode());
		assertEquals("[CORE] AWSCertificate", e.getMessage());
	}

	@Test
	void refusesAMissingPrivateKey() {
		ConnectionProperties conn = connection();
		conn.setProperty("AWSPrivateKey", "");
		ProviderException e = assertThrows(ProviderException.class, () -> AwsAuthConfig.fromConnection(conn));
		assertEquals("[CORE] AWSPrivateKey", e.getMessage());
	}

	@Test
	void reportsACertificateFileItCannotRead() {
		ConnectionProperties conn = connection();
		String missing = dir.resolve("missing.pem").toString();
		conn.setProperty("AWSCertificate", missing);
		conn.setProperty("AWSCertificateType", "pem_file");
		ProviderException e = assertThrows(ProviderException.class, () -> AwsAuthConfig.fromConnection(conn));
		assertEquals("[CORE] Failed to read certificate from file '" + missing + "'.", e.getMessage());
		assertInstanceOf(IOException.class, e.getCause());
	}
}
