package SynoLix;

/**
 * Receives the results of a request.
 */
public interface ResultHandler {
}
