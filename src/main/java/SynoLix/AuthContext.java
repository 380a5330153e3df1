package SynoLix;

/**
 * The signed-in user and the HTTP request and response being served; the web container or the
 * caller supplies it through {@link ContextHolder}.
 */
public interface AuthContext {
	/**
	 * The HTTP request.
	 */
	interface Request {
		String getMethod();

		String getHeader(String name);

		String getParameter(String name);

		String getQueryString();

		String getRequestUri();

		String getContextPath();

		String getRemoteAddress();
	}

	/**
	 * The HTTP response.
	 */
	interface Response {
		void setStatus(int code, String description);
	}

	Request getRequest();

	Response getResponse();

	String getUserName();

	boolean isUserInRole(String role);
}
