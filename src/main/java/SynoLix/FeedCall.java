package SynoLix;

/**
 * A call that gets a feed for a request.
 */
public interface FeedCall {
	void execute(FeedRequest request, boolean endOfRequest) throws FeedException;
}
