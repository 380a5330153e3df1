// Stands in for an OAuth token endpoint and its sign-in service (Azure AD, Google, a generic provider),
// which can't be reached here: /authorize redirects to the callback URL with a code (and the state, if sent);
// /token answers the authorization-code, client-credentials and refresh-token grants, and the JWT grant of a
// service account (RS256, checked with the public key it is handed, its aud and exp), with tokens it makes,
// written with JSON's '\/' escape, and refuses a wrong client, code, refresh token or assertion with the OAuth error JSON.
package SynoLix;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class TokenEndpointStub implements AutoCloseable {
	private static final String JWT_GRANT = "urn:ietf:params:oauth:grant-type:jwt-bearer";
	private final HttpServer server;
	private final String clientId;
	private final String clientSecret;
	private final Set<String> codes = ConcurrentHashMap.newKeySet();
	private final Set<String> refreshTokens = ConcurrentHashMap.newKeySet();
	private volatile PublicKey serviceAccountKey;
	private volatile String accessToken;

	public TokenEndpointStub(String clientId, String clientSecret) throws IOException {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/authorize", this::authorize);
		server.createContext("/token", this::token);
		server.start();
	}

	public String getUrl(String path) {
		return "http://localhost:" + server.getAddress().getPort() + path;
	}

	/** Takes the public key of the service account whose JWT assertions the JWT grant accepts. */
	public void setServiceAccountKey(PublicKey key) {
		serviceAccountKey = key;
	}

	/** Returns the access token issued last. */
	public String getAccessToken() {
		return accessToken;
	}

	/** Issues a refresh token, as an earlier sign-in would have. */
	public String issueRefreshToken() {
		String token = newToken();
		refreshTokens.add(token);
		return token;
	}

	private void authorize(HttpExchange exchange) throws IOException {
		Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
		String code = UUID.randomUUID().toString();
		codes.add(code);
		String state = query.get("state");
		exchange.getResponseHeaders().add("Location", query.get("redirect_uri") + "?code=" + code + (state == null ? "" : "&state=" + URLEncoder.encode(state, StandardCharsets.UTF_8)));
		exchange.sendResponseHeaders(302, -1);
		exchange.close();
	}

	private void token(HttpExchange exchange) throws IOException {
		Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String grant = String.valueOf(form.get("grant_type"));
		boolean jwt = grant.equals(JWT_GRANT);
		if (!jwt && (!clientId.equals(form.get("client_id")) || !clientSecret.equals(form.get("client_secret")))) {
			answer(exchange, 401, "{\"error\":\"invalid_client\",\"error_description\":\"Client authentication failed.\"}");
		} else if (jwt ? !validAssertion(String.valueOf(form.get("assertion"))) : grant.equals("authorization_code") ? !codes.remove(String.valueOf(form.get("code")))
				: grant.equals("refresh_token") && !refreshTokens.remove(String.valueOf(form.get("refresh_token")))) {
			answer(exchange, 400, "{\"error\":\"invalid_grant\",\"error_description\":\"The code, refresh token or assertion is not valid.\"}");
		} else if (!Set.of("authorization_code", "refresh_token", "client_credentials", JWT_GRANT).contains(grant)) {
			answer(exchange, 400, "{\"error\":\"unsupported_grant_type\"}");
		} else {
			String refresh = grant.equals("client_credentials") || jwt ? "" : ",\"refresh_token\":\"" + issueRefreshToken() + "\"";
			accessToken = newToken();
			answer(exchange, 200, "{\"access_token\":\"" + accessToken + "\",\"token_type\":\"Bearer\",\"expires_in\":3600" + refresh + "}");
		}
	}

	/** Returns true if the JWT is signed RS256 with the service account's key, meant for this token URL and not expired. */
	private boolean validAssertion(String jwt) {
		try {
			String[] parts = jwt.split("\\.");
			Signature verifier = Signature.getInstance("SHA256withRSA");
			verifier.initVerify(serviceAccountKey);
			verifier.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
			JsonNode claims = new ObjectMapper().readTree(Base64.getUrlDecoder().decode(parts[1]));
			return verifier.verify(Base64.getUrlDecoder().decode(parts[2])) && getUrl("/token").equals(claims.path("aud").asText())
					&& claims.path("exp").asLong() > System.currentTimeMillis() / 1000;
		} catch (Exception e) {
			return false;
		}
	}

	/** Makes a token; it holds '/', as Google's do. */
	private static String newToken() {
		return "1//" + UUID.randomUUID();
	}

	private static void answer(HttpExchange exchange, int status, String json) throws IOException {
		byte[] body = json.replace("/", "\\/").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static Map<String, String> form(String text) {
		Map<String, String> values = new HashMap<String, String>();
		for (String pair : text == null ? new String[0] : text.split("&")) {
			String[] parts = pair.split("=", 2);
			values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length < 2 ? "" : URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
		}
		return values;
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
