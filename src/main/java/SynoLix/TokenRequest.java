package SynoLix;

/**
 * Gets an Azure AD access token, from Azure AD's endpoint unless OAuthAccessTokenURL is set.
 */
class TokenRequest extends AccessTokenOperation {
	void send(ProcessingContext context, AzureOAuthBase azure) throws ProviderException {
		azure.applyEndpoints(context.getParameters());
		execute(context);
	}
}
