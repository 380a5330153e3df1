package SynoLix;

import java.nio.charset.StandardCharsets;

/**
 * Helpers for text, bytes and platform features.
 */
class SystemUtil {
	static byte[] toBytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	static String toText(byte[] bytes) {
		return new String(bytes, StandardCharsets.UTF_8);
	}

	/**
	 * Returns false for a feature the platform lacks: firewall auto-detection is not available on Android.
	 */
	static boolean isFeatureSupported(Feature feature) {
		return !(feature == Feature.FIREWALL_AUTODETECT && System.getProperty("java.vm.name", "").contains("Dalvik"));
	}
}
