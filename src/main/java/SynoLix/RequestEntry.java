package SynoLix;

/**
 * An entry of a request.
 */
class RequestEntry {
}
