package SynoLix;

/**
 * A record of a feed, known by the name of its resource.
 */
public class FeedRecord {
	private final String name;

	public FeedRecord(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
