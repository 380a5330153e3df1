package SynoLix;

/**
 * Defaults of the OAuth flows: the state sent when none is set, and a provider's endpoints (Google's
 * unless others are given) where the OAuthAuthorizationURL or OAuthAccessTokenURL is not set.
 */
class OAuthDefaults {
	static final String DEFAULT_STATE = java.util.UUID.randomUUID().toString();

	static void apply(ParameterSet parameters) {
		apply(parameters, "https://accounts.google.com/o/oauth2/v2/auth", "https://oauth2.googleapis.com/token");
	}

	static void apply(ParameterSet parameters, String authorizationUrl, String tokenUrl) {
		parameters.set("OAuthAuthorizationURL", PropertyUtil.ifEmpty(parameters.get("OAuthAuthorizationURL"), authorizationUrl));
		parameters.set("OAuthAccessTokenURL", PropertyUtil.ifEmpty(parameters.get("OAuthAccessTokenURL"), tokenUrl));
	}
}
