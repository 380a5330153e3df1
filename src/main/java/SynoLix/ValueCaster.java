package SynoLix;

/**
 * Casts a value to the type it was made for.
 */
public interface ValueCaster {
	Object cast(Object value, CastContext context) throws Exception;
}
