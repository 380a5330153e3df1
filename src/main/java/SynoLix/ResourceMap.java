package SynoLix;

import java.util.Hashtable;

/**
 * What is kept for a resource across requests, such as the snapshotIdentification of its search.
 */
public class ResourceMap extends Hashtable<String, Object> {
}
