/*
 * Holds the names the authentication code looks up in headers, request parameters and script
 * settings, all in lower case, so each name is written in one place.
 */
package SynoLix;

/**
 * Names of the authentication headers, parameters and script settings.
 */
class AuthKeys {
	static final String tokenHeader = "x-authtoken";
	/**
	 * Has the same text as authToken; the two constants share one key string.
	 */
	static final String altTokenHeader = "authtoken";
	static final String legacyTokenHeader = "x-rsb-authtoken";
	static final String authToken = "authtoken";
	static final String authScheme = "authscheme";
	static final String tokenInUrl = "tokeninurl";
	static final String user = "user";
	static final String users = "users";
	static final String password = "password";
	static final String roles = "roles";
	static final String access = "access";
	static final String method = "method";
	static final String remoteAddress = "remoteaddress";
	static final String resource = "resource";
	static final String authenticated = "authenticated";
	static final String success = "success";
	static final String message = "message";
	static final String detail = "detail";
}
