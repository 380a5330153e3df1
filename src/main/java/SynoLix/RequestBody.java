package SynoLix;

/**
 * The fields a feed request sends as its body.
 */
public class RequestBody {
	final java.util.LinkedHashMap<String, String> fields = new java.util.LinkedHashMap<String, String>();

	public void put(String name, String value) {
		fields.put(name, value);
	}
}
