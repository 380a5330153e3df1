package SynoLix;

/**
 * The Azure AD side of an OAuth flow: the resource the token is for, and Azure AD's endpoints.
 */
public abstract class AzureOAuthBase {
	public abstract String getResourceUrl();

	/**
	 * Sets Azure AD's authorization and token endpoints where no URL is set.
	 */
	void applyEndpoints(ParameterSet parameters) {
		String base = "https://login.microsoftonline.com/common/oauth2/v2.0/";
		OAuthDefaults.apply(parameters, base + "authorize", base + "token");
	}
}
