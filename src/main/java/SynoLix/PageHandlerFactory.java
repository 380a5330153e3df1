package SynoLix;

/**
 * Makes the page handler of the format of a bundle's connection: XML when its ContentType is XML, else JSON.
 */
public class PageHandlerFactory {
	public static PageHandler create(Bundle context) {
		ConnectionProperties connection = (ConnectionProperties) context.getObject("connection");
		return new PageHandler(PropertyUtil.equalsIgnoreCase(connection.getProperty("ContentType"), "xml"));
	}
}
