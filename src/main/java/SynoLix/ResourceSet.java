package SynoLix;

/**
 * The resources a provider is given with its connection.
 */
public class ResourceSet {
}
