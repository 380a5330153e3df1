package SynoLix;

/**
 * Rewrites a join source of a query for a kind of join.
 */
interface RewriteRule {
	JoinSource rewrite(JoinSource node, SqlJoinKind kind);

	boolean appliesTo(JoinSource node, SqlJoinKind kind);

	boolean isEnabled(JoinSource node, SqlJoinKind kind);
}
