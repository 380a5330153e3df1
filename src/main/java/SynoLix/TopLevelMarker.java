package SynoLix;

/**
 * Marks the handler of a script's top element.
 */
public interface TopLevelMarker {
}
