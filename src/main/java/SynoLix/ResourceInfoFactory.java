package SynoLix;

/**
 * Makes the resource information of a request's connection: profiles in XML when its ContentType is XML, else JSON.
 */
class ResourceInfoFactory {
	static ResourceInfo create(RequestContext context) {
		ConnectionProperties connection = (ConnectionProperties) context.getAttribute("connection");
		return new ResourceInfo(PropertyUtil.equalsIgnoreCase(connection.getProperty("ContentType"), "XML") ? "xml" : "json");
	}
}
