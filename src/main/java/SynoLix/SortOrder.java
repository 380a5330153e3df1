package SynoLix;

/**
 * The direction of an ORDER BY item.
 */
public enum SortOrder {
	/**
	 * Only the direction is held; there is no nulls-first or nulls-last choice.
	 */
	Asc, Desc
}
