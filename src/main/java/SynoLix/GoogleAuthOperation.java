package SynoLix;

/**
 * Google's OAuth operation: the authorization URL for "googleauthGetOAuthAuthorizationURL", else the access token.
 */
class GoogleAuthOperation extends AccessTokenOperation {
	@Override
	public void execute(ProcessingContext context) throws ProviderException {
		if (PropertyUtil.equalsIgnoreCase(context.getParameter("operation"), "googleauthGetOAuthAuthorizationURL")) {
			new AuthorizationUrlOperation().execute(context);
		} else {
			super.execute(context);
		}
	}
}
