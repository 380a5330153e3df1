// Stands in for an OAuth token endpoint and its sign-in service (Azure AD, Google, a generic provider),
// which can't be reached here: /authorize redirects to the callback URL with a code; /token answers the
// authorization-code, client-credentials and refresh-token grants with tokens it makes, and refuses a wrong
// client or a code or refresh token it did not issue with the OAuth error JSON.
package SynoLix;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class TokenEndpointStub implements AutoCloseable {
	private final HttpServer server;
	private final String clientId;
	private final String clientSecret;
	private final Set<String> codes = ConcurrentHashMap.newKeySet();
	private final Set<String> refreshTokens = ConcurrentHashMap.newKeySet();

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

	/** Issues a refresh token, as an earlier sign-in would have. */
	public String issueRefreshToken() {
		String token = UUID.randomUUID().toString();
		refreshTokens.add(token);
		return token;
	}

	private void authorize(HttpExchange exchange) throws IOException {
		Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
		String code = UUID.randomUUID().toString();
		codes.add(code);
		exchange.getResponseHeaders().add("Location", query.get("redirect_uri") + "?code=" + code + "&state=" + URLEncoder.encode(query.get("state"), StandardCharsets.UTF_8));
		exchange.sendResponseHeaders(302, -1);
		exchange.close();
	}

	private void token(HttpExchange exchange) throws IOException {
		Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String grant = String.valueOf(form.get("grant_type"));
		if (!clientId.equals(form.get("client_id")) || !clientSecret.equals(form.get("client_secret"))) {
			answer(exchange, 401, "{\"error\":\"invalid_client\",\"error_description\":\"Client authentication failed.\"}");
		} else if (grant.equals("authorization_code") ? !codes.remove(String.valueOf(form.get("code")))
				: grant.equals("refresh_token") && !refreshTokens.remove(String.valueOf(form.get("refresh_token")))) {
			answer(exchange, 400, "{\"error\":\"invalid_grant\",\"error_description\":\"The code or refresh token is not valid.\"}");
		} else if (!Set.of("authorization_code", "refresh_token", "client_credentials").contains(grant)) {
			answer(exchange, 400, "{\"error\":\"unsupported_grant_type\"}");
		} else {
			String refresh = grant.equals("client_credentials") ? "" : ",\"refresh_token\":\"" + issueRefreshToken() + "\"";
			answer(exchange, 200, "{\"access_token\":\"" + UUID.randomUUID() + "\",\"token_type\":\"Bearer\",\"expires_in\":3600" + refresh + "}");
		}
	}

	private static void answer(HttpExchange exchange, int status, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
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
