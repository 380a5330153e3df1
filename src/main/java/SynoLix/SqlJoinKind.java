/*
 * Seven constants naming the kinds of join element, such as nested joins and queries, simple
 * tables, cross applies and pivots.
 */
package SynoLix;

public enum SqlJoinKind
{
	NestedJoin ,
	NestedQuery,
	SimpleTable,
	JoinPart,
	CrossApply,
	Pivot,
	TVF
}
