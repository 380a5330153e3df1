/*
 * Rebuilds a join source with the same name, alias, table and columns, keeping its arguments only
 * when the kind is TVF. The rule applies to every kind except JoinPart and is always enabled.
 */
package SynoLix;

final class TvfRewriteRule implements RewriteRule {

	@Override
	public JoinSource rewrite(JoinSource node, SqlJoinKind kind)
	{
		if (SqlJoinKind.TVF == kind)
		{
			return JoinSource.builder(node.getName(), node.getAlias(), node.getTable())
					.arguments(node.getArguments()).columns(node.getColumns()).build();
		}

		return JoinSource.builder(node.getName(), node.getAlias(), node.getTable())
				.columns(node.getColumns()).build();
	}

	@Override
	public boolean appliesTo(JoinSource node, SqlJoinKind kind)
	{
		return kind != SqlJoinKind.JoinPart;
	}

	@Override
	public boolean isEnabled(JoinSource node, SqlJoinKind kind)
	{
		return true;
	}
}
