package SynoLix;

/**
 * Base of the settings classes.
 */
public abstract class SettingsBase {
}
