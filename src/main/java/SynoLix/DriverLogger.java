package SynoLix;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs the driver's messages through java.util.logging, each led by its context: levels 1 and 2 as info, higher
 * levels as detail.
 */
public class DriverLogger {
	private static final Logger LOGGER = Logger.getLogger(DriverLogger.class.getName());

	public void log(int level, Object context, String message) {
		LOGGER.log(level <= 2 ? Level.INFO : Level.FINE, (context == null ? "" : "[" + context + "] ") + message);
	}
}
