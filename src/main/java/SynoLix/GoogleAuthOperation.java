/*
 * Handles a Google OAuth call. The authorization-URL operation goes to AuthorizationUrlOperation.
 * Every other operation runs the inherited access-token flow. Under the OAuthJWT scheme, it first
 * puts a signed JWT assertion, the token URL and a JWT grant type into the context's parameters.
 * Signing must come before super.execute so that the token request reads those parameters.
 */
package SynoLix;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Google's OAuth operation: the authorization URL for "googleauthGetOAuthAuthorizationURL", else the access token,
 * for AuthScheme OAuthJWT by the JWT grant of the service-account key in OAuthJWTCert.
 */
class GoogleAuthOperation extends AccessTokenOperation {
	private static final ObjectMapper MAPPER = new ObjectMapper();

	@Override
	public void execute(ProcessingContext context) throws ProviderException {
		if (PropertyUtil.equalsIgnoreCase(context.getParameter("operation"), "googleauthGetOAuthAuthorizationURL")) {
			new AuthorizationUrlOperation().execute(context);
		} else {
			ConnectionProperties connection = (ConnectionProperties) context.getObject("connection");
			if (PropertyUtil.equalsIgnoreCase(connection.getProperty("AuthScheme"), "OAuthJWT")) {
				signAssertion(connection, context.getParameters());
			}
			super.execute(context);
		}
	}

	/**
	 * Puts into the parameters the JWT grant: an RS256 JWT signed with the key of OAuthJWTCert (OAuthJWTCertType
	 * GOOGLEJSON: a file, GOOGLEJSONBLOB: the JSON text) and the token URL it is meant for.
	 */
	private static void signAssertion(ConnectionProperties connection, ParameterSet parameters) throws ProviderException {
		String type = parameters.get("OAuthJWTCertType");
		if (!PropertyUtil.equalsIgnoreCase(type, "GOOGLEJSON") && !PropertyUtil.equalsIgnoreCase(type, "GOOGLEJSONBLOB")) {
			throw OAuthExceptionFactory.create(196611, ErrorSource.OAUTH, "The OAuthJWTCertType " + type + " is not supported for Google");
		}
		try {
			String cert = parameters.get("OAuthJWTCert");
			JsonNode key = MAPPER.readTree(PropertyUtil.equalsIgnoreCase(type, "GOOGLEJSON") ? Files.readString(Path.of(cert)) : cert);
			// A configured OAuthAccessTokenURL takes precedence over the key's token_uri. The
			// chosen URL becomes the aud claim and is also stored below as the URL the token is
			// requested from.
			String tokenUrl = PropertyUtil.ifEmpty(connection.getProperty("OAuthAccessTokenURL"), key.path("token_uri").asText());
			String issued = parameters.get("OAuthJWTIssuedAt"), expires = parameters.get("OAuthJWTExpiration");
			// Times are epoch seconds. Without OAuthJWTIssuedAt the current time is used, and
			// without OAuthJWTExpiration the token lasts an hour; for example, iat 1000 gives exp
			// 4600.
			long iat = PropertyUtil.isEmpty(issued) ? System.currentTimeMillis() / 1000 : Long.parseLong(issued);
			// The issuer defaults to the key's client_email, and sub is added only when
			// OAuthJWTSubject is given.
			ObjectNode claims = MAPPER.createObjectNode().put("iss", PropertyUtil.ifEmpty(parameters.get("OAuthJWTIssuer"), key.path("client_email").asText()));
			if (!PropertyUtil.isEmpty(parameters.get("OAuthJWTSubject"))) claims.put("sub", parameters.get("OAuthJWTSubject"));
			claims.put("scope", parameters.get("Scope")).put("aud", tokenUrl).put("iat", iat)
					.put("exp", PropertyUtil.isEmpty(expires) ? iat + 3600 : Long.parseLong(expires));
			Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
			// The signing input is the unpadded base64url header and claims joined by a dot, and
			// the signature is appended after another dot.
			String content = base64.encodeToString("{\"alg\":\"RS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
					+ base64.encodeToString(MAPPER.writeValueAsBytes(claims));
			Signature signer = Signature.getInstance("SHA256withRSA");
			// The PEM private_key becomes raw PKCS#8 bytes once its dashed marker lines and all
			// whitespace are removed before base64 decoding.
			signer.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
					Base64.getDecoder().decode(key.path("private_key").asText().replaceAll("-----[A-Z ]+-----|\\s", "")))));
			signer.update(content.getBytes(StandardCharsets.UTF_8));
			parameters.set("OAuthJWTAssertion", content + "." + base64.encodeToString(signer.sign()));
			parameters.set("OAuthAccessTokenURL", tokenUrl);
			parameters.set("GrantType", "JWT");
		} catch (IOException | GeneralSecurityException | IllegalArgumentException e) {
			// Unreadable files, bad JSON, invalid keys, bad base64 and unparsable numbers all
			// surface as OAuth error 196611.
			throw ExceptionFactory.create(e, new ErrorInfo(ErrorSource.OAUTH, 196611, "The OAuthJWTCert could not be read: " + PropertyUtil.getMessage(e)));
		}
	}
}
