package SynoLix;

/**
 * Builds the Azure AD authorization URL, on Azure AD's endpoint unless OAuthAuthorizationURL is set.
 */
class AuthorizationUrlRequest extends AuthorizationUrlOperation {
	void send(ProcessingContext context, AzureOAuthBase azure) throws ProviderException {
		azure.applyEndpoints(context.getParameters());
		execute(context);
	}
}
