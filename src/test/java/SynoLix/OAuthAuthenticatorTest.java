package SynoLix;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class OAuthAuthenticatorTest {
	private final TokenEndpointStub stub;
	private final ConnectionProperties conn = new ConnectionProperties();

	OAuthAuthenticatorTest() throws Exception {
		stub = new TokenEndpointStub("client-1", "secret-1");
		conn.setProperty("OAuthClientId", "client-1");
		conn.setProperty("OAuthClientSecret", "secret-1");
		conn.setProperty("OAuthAuthorizationURL", stub.getUrl("/authorize"));
		conn.setProperty("OAuthAccessTokenURL", stub.getUrl("/token"));
	}

	@AfterEach
	void stop() {
		stub.close();
	}

	/** Runs the operation as the driver does and returns the parameters it leaves. */
	private ParameterSet authenticate(String connectionType, String authScheme, String operation) throws ProviderException {
		conn.setProperty("ConnectionType", connectionType);
		conn.setProperty("AuthScheme", authScheme);
		ProcessingContext context = new ProcessingContext(new ScriptContext());
		context.setAttribute("connection", conn);
		context.getParameters().set("operationname", operation);
		new OAuthAuthenticator().authenticate(conn, new Query("SELECT * FROM Patient"), () -> context);
		return context.getParameters();
	}

	@Test
	void getsAClientCredentialsTokenThatRequestsSend() throws Exception {
		ParameterSet result = authenticate("Generic", "GenericOAuthClient", "GetOAuthAccessToken");
		assertEquals(stub.getAccessToken(), result.get("OAuthAccessToken"));
		assertEquals("3600", conn.getProperty("OAuthExpiresIn"));
		assertEquals("Bearer " + result.get("OAuthAccessToken"), FhirUtil.createRequest(conn, "https://fhir.test/Patient", "", "GET").getHeader("Authorization"));
	}

	@Test
	void buildsTheAzureAuthorizationUrlAndExchangesTheCode() throws Exception {
		conn.setProperty("CallbackURL", "http://localhost:33333/callback");
		String url = authenticate("Azure", "AzureAD", "GetOAuthAuthorizationURL").get("AuthorizationURL");
		assertTrue(url.startsWith(stub.getUrl("/authorize?response_type=code&client_id=client-1&redirect_uri=http%3A%2F%2Flocalhost%3A33333%2Fcallback"
				+ "&scope=https%3A%2F%2Ffhir.azurehealthcareapis.com%2Fuser_impersonation&state=")), url);
		String location = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.discarding())
				.headers().firstValue("Location").get();
		assertTrue(location.endsWith("&state=" + OAuthDefaults.DEFAULT_STATE));
		conn.setProperty("OAuthVerifier", location.replaceAll(".*code=([^&]+).*", "$1"));
		authenticate("Azure", "AzureAD", "GetOAuthAccessToken");
		assertEquals(39, conn.getProperty("OAuthAccessToken").length());
		assertEquals(39, conn.getProperty("OAuthRefreshToken").length());
	}

	@Test
	void refreshesAGoogleToken() throws Exception {
		String refreshToken = stub.issueRefreshToken();
		conn.setProperty("OAuthRefreshToken", refreshToken);
		authenticate("Google", "OAuth", "RefreshOAuthAccessToken");
		assertEquals(39, conn.getProperty("OAuthAccessToken").length());
		assertNotEquals(refreshToken, conn.getProperty("OAuthRefreshToken"));
	}

	@Test
	void signsInWithAGoogleServiceAccountKey() throws Exception {
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		stub.setServiceAccountKey(keys.getPublic());
		conn.setProperty("OAuthAccessTokenURL", "");
		conn.setProperty("OAuthJWTCert", "{\"client_email\":\"sa@p.iam.gserviceaccount.com\",\"token_uri\":\"" + stub.getUrl("/token")
				+ "\",\"private_key\":\"-----BEGIN PRIVATE KEY-----\\n" + Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()) + "\\n-----END PRIVATE KEY-----\\n\"}");
		authenticate("Google", "OAuthJWT", "GetOAuthAccessToken");
		assertEquals(stub.getAccessToken(), conn.getProperty("OAuthAccessToken"));
	}

	@Test
	void refusesOAuthJwtWithoutACertificate() {
		ProviderException e = assertThrows(ProviderException.class, () -> authenticate("Google", "OAuthJWT", "GetOAuthAccessToken"));
		assertEquals(196611, e.getCode());
		assertEquals("[OAUTH] An OAuthJWTCert must be provided in the OAuthJWT AuthScheme", e.getMessage());
	}

	@Test
	void reportsARefusedGrant() {
		conn.setProperty("OAuthClientSecret", "wrong");
		ProviderException e = assertThrows(ProviderException.class, () -> authenticate("Generic", "GenericOAuthClient", "GetOAuthAccessToken"));
		assertEquals("[OAUTH] The token request was refused (HTTP 401): invalid_client Client authentication failed.", e.getMessage());
		assertEquals("", conn.getProperty("OAuthAccessToken"));
	}
}
