package SynoLix;

/**
 * The scripts (operation names) that authenticate users and authorize requests; none unless the caller sets them.
 */
public class ConfigKeys {
	public static String authenticationScript = "";
	public static String authorizationScript = "";
}
