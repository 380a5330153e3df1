package SynoLix;

/**
 * OAuthAuthenticator class.
 */
public class OAuthAuthenticator implements AuthenticationHandler {

    /**
     * The FhirConnection.
     */
    private ConnectionProperties connection;
    /**
     * The processing context.
     */
    private ProcessingContext context;
    /**
     * The data handler parameters.
     */
    private ParameterSet parameters;

    /**
     * Performs additional authentication.
     *
     * @param conn          The {@code FhirConnection} to authenticate against.
     * @param qry           The query to perform the authentication for.
     * @param authenticator The {@link Authenticator authenticator} to use to perform the additional authentication.
     * @throws ProviderException if the authentication fails.
     */
    @Override
    public void authenticate(ConnectionProperties conn, Query qry, Authenticator authenticator)
            throws ProviderException {
        // Each call replaces the stored context, connection and parameters, so the instance holds
        // the state of the last authenticate call.
        context = authenticator.getContext();
        // The handlers use the connection stored in the context, while connectionType and
        // authScheme are read from the conn argument.
        connection = (ConnectionProperties) context.getObject("connection");
        // A missing connectionType becomes "None", which dispatch routes to the generic handler.
        String connectionType = PropertyUtil.ifEmpty(conn.getProperty("connectionType"), "None");
        String authScheme = conn.getProperty("authscheme");
        // parameters for the OAuth handler
        parameters = context.createParameters();
        // Connection properties go in first, then the context's parameters are copied over them.
        ConnectionStringParser.applyProperties(parameters, conn);
        PropertyUtil.copyParameters(context.getParameters(), parameters, false);
        String operationName = context.getParameters().get("operationname");

        // the generic OAuth client uses the client credentials grant
        if (PropertyUtil.equalsIgnoreCase(authScheme, "GenericOAuthClient")) {
            // Set before dispatch, so whichever handler runs sees the client credentials grant.
            parameters.set("GrantType", "CLIENT");
        }

        dispatch(connectionType, operationName);
    }

    /**
     * Passes the handling off to the correct OAuth Handler.
     *
     * @param connectionType The auth connection type we are handling.
     * @param operationName    The operation we are performing.
     * @throws ProviderException if it fails to handle the OAuth.
     */
    private void dispatch(String connectionType, String operationName) throws ProviderException {
        // Matching is case-insensitive. Only "azure" and "google" are special; everything else
        // takes the generic flow.
        if ((PropertyUtil.equalsIgnoreCase(connectionType, "azure"))) {
            new AzureOAuthHandler(connection, context, parameters).handleAzureFlow(context, parameters, operationName);
        } else if (PropertyUtil.equalsIgnoreCase(connectionType, "google")) {
            handleOAuthFlow(context, parameters, operationName);
        } else {
            new GenericOAuthHandler(connection, context, parameters).runGenericFlow(context, parameters);
        }
    }

    /**
     * Handles the Google OAuth flow.
     *
     * @param context    The processing context.
     * @param parameters The parameters to be used.
     * @param operation  The operation to be performed.
     * @throws ProviderException if it fails to handle the Google OAuth.
     */
    public void handleOAuthFlow(ProcessingContext context,
                                ParameterSet parameters, String operation) throws ProviderException {
        // dispatch passes the stored parameters, so this.parameters and parameters are the same
        // object here. A missing state is taken from the context's connection.
        boolean stateMissing = PropertyUtil.isNullOrEmpty(this.parameters.get("state"));
        if (stateMissing) {
            parameters.set("state", ((ConnectionProperties) context.getObject("connection")).getProperty("state"));
        }
        // OAuthJWT requires OAuthJWTCert, and the check fails before any JWT timing parameters are
        // set.
        if (PropertyUtil.equalsIgnoreCase(connection.getProperty("authscheme"), "OAuthJWT") && PropertyUtil.isNullOrEmpty(connection.getProperty("OAuthJWTCert"))) {
            throw OAuthExceptionFactory.create(196611,
                    ErrorSource.OAUTH,
                    "An OAuthJWTCert must be provided in the OAuthJWT AuthScheme");
        }

        this.parameters.set("OAuthJWTIssuedAt", connection.getProperty("OAuthJWTIssuedAt"));
        this.parameters.set("OAuthJWTExpiration", connection.getProperty("OAuthJWTExpiration"));

        if (PropertyUtil.equalsIgnoreCase(connection.getProperty("authscheme"), "Oauth")) {
            FhirUtil.applyOAuthProperties(connection,
                    this.parameters);
        }

        // A refresh runs the get-token operation with the REFRESH grant, giving the operation
        // "googleauthGetOauthAccessToken".
        if (PropertyUtil.equalsIgnoreCase(operation, "RefreshOAuthAccessToken")) {
            operation = "GetOauthAccessToken";
            parameters.set("GRANT_TYPE", "REFRESH");
        }

        parameters.set("operation", "googleauth" + operation);

        OAuthDefaults.apply(parameters);

        // The default scope applies only when neither the context's Scope nor the connection's
        // scope is set.
        if (PropertyUtil.isNullOrEmpty(PropertyUtil.ifEmpty(context.getParameter("Scope"), connection.getProperty("scope")))) {
            parameters.set("Scope", "https://www.googleapis.com/auth/cloud-healthcare");
        }

        context.run(new GoogleAuthOperation(), this.parameters);
    }

    /**
     * Handles the Generic OAuth operations.
     */
    public class GenericOAuthHandler implements OAuthOperation {

        /**
         * The FhirConnection.
         */
        ConnectionProperties connection;
        /**
         * The processing context.
         */
        ProcessingContext context;
        /**
         * The data handler parameters.
         */
        ParameterSet parameters;

        /**
         * Constructor.
         *
         * @param conn    The FhirConnection.
         * @param context    The processing context.
         * @param parameters The data handler parameters.
         */
        public GenericOAuthHandler(ConnectionProperties conn,
                                   ProcessingContext context,
                                   ParameterSet parameters) {
            this.connection = conn;
            this.context = context;
            this.parameters = parameters;
        }

        /**
         * Runs the generic OAuth flow.
         *
         * @param context
         * @param parameters
         * @throws ProviderException if it fails to run the flow.
         */
        public void runGenericFlow(ProcessingContext context,
                                   ParameterSet parameters) throws ProviderException {
            // Generic setup runs first, then the connection's OAuth properties are applied to the
            // same parameters.
            GenericOAuthSetup.prepare(context, parameters);
            FhirUtil.applyOAuthProperties(connection,
                    parameters);

            context.run(this, parameters);
        }

        @Override
        public void execute(ProcessingContext context) throws ProviderException {
            connection = (ConnectionProperties) context.getObject("connection");
            // Any operation other than GetOAuthAuthorizationURL (any case), an unset one included,
            // requests an access token.
            if (PropertyUtil.equalsIgnoreCase(parameters.get("operationName"), "GetOAuthAuthorizationURL")) {
                context.run(new AuthorizationUrlOperation(), parameters);
            } else {
                context.run(new AccessTokenOperation(), parameters);
            }

            // The token is copied back only when the connection holds a non-empty one; otherwise
            // any existing parameter value stays.
            if (!PropertyUtil.isNullOrEmpty(connection.getProperty("oauthaccesstoken"))) {
                parameters.set("oauthaccesstoken", connection.getProperty("oauthaccesstoken"));
            }
        }

        @Override
        public String getName() {
            return null;
        }
    }

    /**
     * This class implements the Azure OAuth flow.
     */
    public class AzureOAuthHandler extends AzureOAuthBase implements OAuthOperation {

        /**
         * The FhirConnection.
         */
        ConnectionProperties connection;
        /**
         * The processing context.
         */
        ProcessingContext context;
        /**
         * The data handler parameters.
         */
        ParameterSet parameters;

        /**
         * Constructor.
         */
        public AzureOAuthHandler(ConnectionProperties conn,
                                 ProcessingContext context,
                                 ParameterSet parameters) {
            this.connection = conn;
            this.context = context;
            this.parameters = parameters;
        }

        @Override
        public String getResourceUrl() {
            return connection.getProperty("URL");
        }

        /**
         * Handles the Azure OAuth flow.
         *
         * @param context
         * @param parameters
         * @param operation
         * @throws ProviderException if it fails to parse the flow.
         */
        public void handleAzureFlow(ProcessingContext context,
                                    ParameterSet parameters,
                                    String operation) throws ProviderException {
            // Reads settings from the context's connection, not the one passed to the constructor.
            ConnectionProperties conn = (ConnectionProperties) context.getObject("connection");
            parameters.set("operationName", operation);

            // The Azure default scope applies only when neither the context's Scope nor the
            // connection's scope is set.
            if (PropertyUtil.isNullOrEmpty(PropertyUtil.ifEmpty(context.getParameter("Scope"), conn.getProperty("scope")))) {
                parameters.set("Scope", "https://fhir.azurehealthcareapis.com/user_impersonation");
            }

            // CloudHub skips the callback URL and state. Otherwise each is taken from the
            // handler's parameters, then the connection, then a default.
            if (PropertyUtil.equalsIgnoreCase(conn.getProperty("CDataApp"), "CloudHub")) {
                parameters.set("IsCDataApp", "true");
            } else {
                parameters.set("CallbackUrl", PropertyUtil.ifEmpty(this.parameters.get("callbackurl"), PropertyUtil.ifEmpty(conn.getProperty("callbackurl"), "https://oauth.example/oauth/")));

                parameters.set("State", PropertyUtil.ifEmpty(this.parameters.get("State"), PropertyUtil.ifEmpty(conn.getProperty("State"), OAuthDefaults.DEFAULT_STATE)));
            }

            context.run(this, parameters);
        }

        @Override
        public void execute(ProcessingContext context) throws ProviderException {
            connection = (ConnectionProperties) context.getObject("connection");
            String operationName = parameters.get("operationName");
            // Get and refresh send the same TokenRequest. An operation name matching neither
            // branch does nothing.
            if (PropertyUtil.equalsIgnoreCase(operationName, "getoauthaccesstoken")
                    || PropertyUtil.equalsIgnoreCase(operationName, "refreshoauthaccesstoken")) {
                TokenRequest tokenRequest = new TokenRequest();
                tokenRequest.send(context, this);
            }
            if (PropertyUtil.equalsIgnoreCase(operationName, "getoauthauthorizationurl")) {
                AuthorizationUrlRequest auth = new AuthorizationUrlRequest();
                auth.send(context, this);
            }
        }

        @Override
        public String getName() {
            return null;
        }
    }
}
