package SynoLix;

/**
 * Names of the settings a connection context holds.
 */
public enum SettingKey {
	/** The text format of array values ("JSON"); none leaves arrays as the data source gives them. */
	ArrayValueFormat,
	/** The text put between the values of a repeated element read into one column (","). */
	ValueDelimiter
}
