package SynoLix;

/**
 * Base of the platform-specific services.
 */
public abstract class PlatformBase {
}
