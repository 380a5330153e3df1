/*
 * Builds the AWS Signature Version 4 Authorization header for a request. The headers, path, query
 * and payload hash go into a canonical request, which is hashed into the string to sign. The
 * signing key comes from chaining HMAC-SHA256 over the date, region and service, and that key
 * signs the string. sign adds host and x-amz-date to the caller's header table when they are
 * missing, so the caller must send that same table.
 */
package SynoLix;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs requests with AWS Signature Version 4.
 */
class SigV4Signer {
	/**
	 * Returns the Authorization header for the request. The headers are signed as they are, with host and
	 * x-amz-date added to them when missing; the payload is the body, else the form query sent in its place.
	 */
	static String sign(String service, String accessKey, String secretKey, Sha256Util hasher, String region, String method,
			String url, Hashtable<String, String> headers, String query, String body) {
		URI uri = URI.create(url);
		TreeMap<String, String> canonical = new TreeMap<String, String>();
		for (Map.Entry<String, String> header : headers.entrySet()) {
			// The TreeMap lower-cases and sorts the names; values are trimmed and runs of white
			// space collapse, so " a  b " becomes "a b".
			canonical.put(header.getKey().toLowerCase(), header.getValue().trim().replaceAll("\\s+", " "));
		}
		if (!canonical.containsKey("host")) {
			headers.put("host", uri.getPort() < 0 ? uri.getHost() : uri.getHost() + ":" + uri.getPort());
			canonical.put("host", headers.get("host"));
		}
		if (!canonical.containsKey("x-amz-date")) {
			// The first eight characters of this UTC stamp later supply the date of the scope and
			// of the key.
			headers.put("x-amz-date", DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'").format(ZonedDateTime.now(ZoneOffset.UTC)));
			canonical.put("x-amz-date", headers.get("x-amz-date"));
		}
		StringBuilder canonicalHeaders = new StringBuilder();
		for (Map.Entry<String, String> header : canonical.entrySet()) {
			canonicalHeaders.append(header.getKey()).append(':').append(header.getValue()).append('\n');
		}
		String signedHeaders = String.join(";", canonical.keySet());
		// Each parameter splits at its first '=', and a bare name gets an empty value; pairs are
		// re-encoded and sorted by name, then by the whole pair, so b=2&a gives a=&b=2.
		String parameters = Arrays.stream(uri.getRawQuery() == null ? new String[0] : uri.getRawQuery().split("&"))
				.map(parameter -> (parameter.contains("=") ? parameter : parameter + "=").split("=", 2)).map(pair -> encode(pair[0]) + "=" + encode(pair[1]))
				.sorted(Comparator.comparing((String parameter) -> parameter.substring(0, parameter.indexOf('='))).thenComparing(parameter -> parameter))
				.collect(Collectors.joining("&"));
		// An empty body falls back to the form query, then to "", whose hash is still signed.
		String payload = !PropertyUtil.isEmpty(body) ? body : query == null ? "" : query;
		String canonicalRequest = method.toUpperCase() + "\n" + (PropertyUtil.isEmpty(uri.getRawPath()) ? "/" : uri.getRawPath()) + "\n"
				+ parameters + "\n" + canonicalHeaders + "\n" + signedHeaders + "\n" + hasher.hash(payload);
		String amzDate = canonical.get("x-amz-date");
		// The scope has the form yyyyMMdd/region/service/aws4_request.
		String scope = amzDate.substring(0, 8) + "/" + region + "/" + service + "/aws4_request";
		String stringToSign = "AWS4-HMAC-SHA256\n" + amzDate + "\n" + scope + "\n" + hasher.hash(canonicalRequest);
		byte[] key = ("AWS4" + secretKey).getBytes(StandardCharsets.UTF_8);
		// The key starts as "AWS4" plus the secret and is chained through date, region, service
		// and aws4_request, in that order.
		for (String part : new String[] { amzDate.substring(0, 8), region, service, "aws4_request" }) {
			key = hmac(key, part);
		}
		return "AWS4-HMAC-SHA256 Credential=" + accessKey + "/" + scope + ", SignedHeaders=" + signedHeaders
				+ ", Signature=" + HexFormat.of().formatHex(hmac(key, stringToSign));
	}

	/** RFC 3986-encodes a name or value of the query as sent: unreserved characters kept, escapes as they stand. */
	private static String encode(String text) {
		// Decoding first keeps existing escapes from being doubled, and '+' becomes %2B beforehand
		// so it stays a plus instead of a space; '*' is then escaped and '~' restored.
		return PropertyUtil.urlEncode(URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8)).replace("*", "%2A").replace("%7E", "~");
	}

	private static byte[] hmac(byte[] key, String text) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key, "HmacSHA256"));
			return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
