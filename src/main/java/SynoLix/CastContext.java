package SynoLix;

/**
 * What a cast is made for.
 */
public class CastContext {
}
