package SynoLix;

/**
 * Readies the generic OAuth flow: a generic provider has no endpoints of its own, so the URL the
 * operation builds on or posts to must be set.
 */
class GenericOAuthSetup {
	static void prepare(ProcessingContext context, ParameterSet parameters) throws ProviderException {
		// Only GetOAuthAuthorizationURL needs the authorization URL; every other operation name
		// needs the token URL.
		boolean forAuthorizationUrl = PropertyUtil.equalsIgnoreCase(context.getParameter("operationName"), "GetOAuthAuthorizationURL");
		String name = forAuthorizationUrl ? "OAuthAuthorizationURL" : "OAuthAccessTokenURL";
		// An empty value fails as well as an absent one.
		if (PropertyUtil.isEmpty(parameters.get(name))) {
			throw OAuthExceptionFactory.create(196611, ErrorSource.OAUTH, name + " must be set for a generic OAuth connection.");
		}
	}
}
