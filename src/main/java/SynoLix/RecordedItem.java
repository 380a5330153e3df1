package SynoLix;

/**
 * An item recorded for an operation to replay.
 */
public class RecordedItem extends ScriptItem {
}
