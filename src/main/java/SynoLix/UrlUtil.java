package SynoLix;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Reads the parts of URLs.
 */
class UrlUtil {
	static String getHost(String url) throws URISyntaxException {
		return new URI(url).getHost();
	}
}
