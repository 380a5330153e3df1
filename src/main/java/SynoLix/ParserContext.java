package SynoLix;

/**
 * Information necessary to parse a pattern.
 */
public class ParserContext {
}
