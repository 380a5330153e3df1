package SynoLix;

/**
 * A source of feed entries.
 */
public interface FeedSource {
}
