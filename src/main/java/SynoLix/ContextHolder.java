package SynoLix;

/**
 * Holds the authentication context of the request this thread serves.
 */
public class ContextHolder {
	private static final ThreadLocal<AuthContext> CURRENT = new ThreadLocal<AuthContext>();

	public static AuthContext current() {
		return CURRENT.get();
	}

	/**
	 * Sets the context of this thread's request; null clears it.
	 */
	public static void set(AuthContext context) {
		CURRENT.set(context);
	}
}
