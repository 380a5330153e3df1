/*
 * Empty interface extending FeedSource; it declares no members of its own.
 */
package SynoLix;

public interface RemoteFeedSource extends FeedSource {
  
}
