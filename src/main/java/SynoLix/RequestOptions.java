package SynoLix;

/**
 * The options of a request.
 */
class RequestOptions {
}
