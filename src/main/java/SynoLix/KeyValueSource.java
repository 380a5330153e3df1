/*
 * Subtype of ValueProvider that adds no members.
 */
package SynoLix;

public interface KeyValueSource extends ValueProvider
{
}
