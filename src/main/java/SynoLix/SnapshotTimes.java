package SynoLix;

import java.util.Hashtable;

/**
 * When each search snapshot (the id of a bundle read) was first read, in milliseconds since the epoch.
 */
public class SnapshotTimes extends Hashtable<String, Long> {
}
