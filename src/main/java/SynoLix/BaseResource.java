package SynoLix;

/**
 * A resource of a data source.
 */
public interface BaseResource {
}
