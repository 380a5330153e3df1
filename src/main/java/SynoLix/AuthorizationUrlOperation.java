package SynoLix;

/**
 * Builds the OAuth authorization URL from the OAuthAuthorizationURL, client id, callback URL, scope
 * and state, into the parameter AuthorizationURL.
 */
class AuthorizationUrlOperation implements OAuthOperation {
	@Override
	public void execute(ProcessingContext context) throws ProviderException {
		ParameterSet parameters = context.getParameters();
		String url = parameters.get("OAuthAuthorizationURL");
		parameters.set("AuthorizationURL", url + (url.contains("?") ? "&" : "?") + PropertyUtil.formEncode("response_type", "code",
				"client_id", parameters.get("OAuthClientId"), "redirect_uri", parameters.get("CallbackURL"),
				"scope", parameters.get("Scope"), "state", parameters.get("State")));
	}

	@Override
	public String getName() {
		return "GetOAuthAuthorizationURL";
	}
}
