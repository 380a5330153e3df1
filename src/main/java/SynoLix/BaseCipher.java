package SynoLix;

/**
 * Base of the block cipher engines.
 */
public abstract class BaseCipher {
}
