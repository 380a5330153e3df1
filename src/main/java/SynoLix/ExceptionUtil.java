package SynoLix;

/**
 * Turns errors into the ServiceExceptions of the provider and reads their codes.
 */
class ExceptionUtil {
	static ServiceException wrap(Exception e, ErrorCategory category) {
		return e instanceof ServiceException ? (ServiceException) e : new ServiceException(category.name().toLowerCase(), PropertyUtil.getMessage(e));
	}

	static String getErrorCode(ServiceException e) {
		return e.getCode();
	}

	/** Returns the error as one of the table's metadata, which could not be read. */
	static ServiceException convert(ServiceException e) {
		return new ServiceException(e.getCode(), "The metadata of the table could not be read: " + e.getMessage());
	}
}
