/*
 * Requests an OAuth access token from the OAuthAccessTokenURL endpoint and stores what comes back.
 * execute builds a form body from the grant type and the parameters, then posts it with the JDK
 * HTTP client and checks the reply. It then copies the access token, refresh token and expiry into
 * both the connection properties and the parameter set. jsonValue reads each of these fields from
 * the JSON reply.
 */
package SynoLix;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;

/**
 * Gets an OAuth access token: posts the grant (JWT, refresh token, client credentials or authorization code) to
 * the OAuthAccessTokenURL and puts the access token, refresh token and expiry into the connection and the parameters.
 */
class AccessTokenOperation implements OAuthOperation {
	/**
	 * Pairs of a property name and the JSON field it is read from; execute walks them in this
	 * order after a successful reply.
	 */
	private static final String[][] RESULTS = { { "OAuthAccessToken", "access_token" }, { "OAuthRefreshToken", "refresh_token" },
			{ "OAuthExpiresIn", "expires_in" } };

	@Override
	public void execute(ProcessingContext context) throws ProviderException {
		ParameterSet parameters = context.getParameters();
		// The grant type is taken from GrantType, then GRANT_TYPE, then OAuthGrantType, nesting
		// ifEmpty calls.
		String grant = PropertyUtil.ifEmpty(parameters.get("GrantType"), PropertyUtil.ifEmpty(parameters.get("GRANT_TYPE"), parameters.get("OAuthGrantType")));
		// A RefreshOAuthAccessToken operation forces the refresh grant, whatever grant type the
		// parameters set.
		if (PropertyUtil.equalsIgnoreCase(parameters.get("operationName"), "RefreshOAuthAccessToken")) {
			grant = "REFRESH";
		}
		String form = PropertyUtil.formEncode("client_id", parameters.get("OAuthClientId"), "client_secret", parameters.get("OAuthClientSecret"),
				"scope", parameters.get("Scope"));
		// The JWT grant replaces the whole form, so client id, secret and scope are not sent with
		// it; the other grants append to the form.
		if (PropertyUtil.equalsIgnoreCase(grant, "JWT")) {
			form = PropertyUtil.formEncode("grant_type", "urn:ietf:params:oauth:grant-type:jwt-bearer", "assertion", parameters.get("OAuthJWTAssertion"));
		} else if (PropertyUtil.equalsIgnoreCase(grant, "REFRESH")) {
			form += "&" + PropertyUtil.formEncode("grant_type", "refresh_token", "refresh_token", parameters.get("OAuthRefreshToken"));
		} else if (PropertyUtil.equalsIgnoreCase(grant, "CLIENT")) {
			form += "&grant_type=client_credentials";
		} else {
			// Any grant other than JWT, REFRESH or CLIENT, including none at all, is sent as an
			// authorization code exchange with the verifier and callback URL.
			form += "&" + PropertyUtil.formEncode("grant_type", "authorization_code", "code", parameters.get("OAuthVerifier"),
					"redirect_uri", parameters.get("CallbackURL"));
		}
		HttpResponse<String> response;
		try {
			response = HttpClient.newHttpClient().send(java.net.http.HttpRequest.newBuilder(URI.create(parameters.get("OAuthAccessTokenURL")))
					.header("Content-Type", "application/x-www-form-urlencoded").POST(java.net.http.HttpRequest.BodyPublishers.ofString(form)).build(),
					HttpResponse.BodyHandlers.ofString());
		} catch (IOException | InterruptedException e) {
			// Catching InterruptedException clears the thread's interrupt flag, so it is set again
			// before the error is thrown.
			if (e instanceof InterruptedException) Thread.currentThread().interrupt();
			throw ExceptionFactory.create(e, new ErrorInfo(ErrorSource.OAUTH, 196611, PropertyUtil.getMessage(e)));
		}
		String body = response.body();
		// A reply with status 200 but no access_token is still treated as refused.
		if (response.statusCode() != 200 || PropertyUtil.isEmpty(jsonValue(body, "access_token"))) {
			throw OAuthExceptionFactory.create(196611, ErrorSource.OAUTH, PropertyUtil.format("The token request was refused (HTTP {0}): {1} {2}",
					String.valueOf(response.statusCode()), jsonValue(body, "error"), jsonValue(body, "error_description")).trim());
		}
		ConnectionProperties connection = (ConnectionProperties) context.getObject("connection");
		for (String[] result : RESULTS) {
			String value = jsonValue(body, result[1]);
			// Only non-empty fields are copied, so a reply without refresh_token leaves an earlier
			// refresh token in place.
			if (!PropertyUtil.isEmpty(value)) {
				connection.setProperty(result[0], value);
				parameters.set(result[0], value);
			}
		}
	}

	/**
	 * Returns the value of a name in a JSON object (a string or a number), or null.
	 */
	private static String jsonValue(String json, String name) {
		try {
			com.fasterxml.jackson.databind.JsonNode value = new com.fasterxml.jackson.databind.ObjectMapper().readTree(json).path(name);
			// Objects, arrays and absent fields give null, and a reply that does not parse gives
			// null too; a number such as 3600 gives "3600".
			return value.isValueNode() ? value.asText() : null;
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public String getName() {
		return "GetOAuthAccessToken";
	}
}
