/*
 * Runs three separate demonstrations and prints each result: it sets and reads connection
 * settings, splits a connection name into its parts, and takes one 16-byte block through GcmEngine
 * (init, IV, AAD, data, then final tag), with the output and tag printed as hex.
 */
package SynoLix;

import java.util.HexFormat;

/**
 * Shows a few jobs of the library: a connection's settings, a connection name and AES-GCM.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		ConnectionProperties connection = new ConnectionProperties();
		connection.setProperty("URL", "http://localhost:8080/fhir");
		System.out.println("url = " + connection.getProperty("url") + ", AuthScheme = " + connection.getProperty("AuthScheme"));

		ConnectionName name = new ConnectionName("scott@db/hr");
		System.out.println("connection " + name.nameOnly + " on " + name.hostPart + ", schema " + name.schemaPart);

		// A 16-byte key gives GcmState 16 / 4 + 6 = 10 rounds.
		GcmState gcm = new GcmState(new byte[16]);
		GcmEngine.init(gcm);
		GcmEngine.processIv(gcm, new byte[12]);
		GcmEngine.processAad(gcm, null);
		byte[] cipherText = new byte[16];
		GcmEngine.processBytes(gcm, new byte[16], cipherText, true);
		byte[] tag = new byte[16];
		GcmEngine.doFinal(gcm, tag);
		System.out.println("AES-GCM " + HexFormat.of().formatHex(cipherText) + " tag " + HexFormat.of().formatHex(tag));
	}
}
