package SynoLix;

/**
 * What running a batch gave: the count of rows run, and the last error a row met, or null.
 */
public class BatchResult {
	public int rowCount;
	public Exception error;
}
