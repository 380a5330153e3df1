package SynoLix;

/**
 * The SQL keywords a data source refuses, in capitals; none unless set.
 */
public class RestrictionInfo {
	public String[] keywords = new String[0];
}
