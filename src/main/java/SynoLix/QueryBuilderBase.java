package SynoLix;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Builds a query for a server that can do part of it: each comparison of the filter tree, and each
 * ORDER BY item, is offered to the subclass, and what it does not push is kept as an unsupported clause.
 */
public abstract class QueryBuilderBase {
	protected TableInfo table;
	protected ColumnList columns;
	protected Object statement = new SelectStatement();
	protected StatementType statementType = StatementType.SELECT;
	protected Hashtable<String, PushedFilter> filters = new Hashtable<String, PushedFilter>();
	protected String url = "";
	protected Vector<UnsupportedClause> unsupportedClauses = new Vector<UnsupportedClause>();
	private FilterExpression filter;

	protected QueryBuilderBase(SqlContext session, ConnectionMeta cm) {
		this.table = session.table;
		this.columns = cm.columns;
	}

	/**
	 * Pushes a comparison to the server if it can; hasParent is set for one under OR or NOT.
	 */
	public abstract boolean canPushFilter(FilterOperator op, Operand col, Operand val, boolean hasParent) throws ScriptException;

	public abstract boolean pushOrderBy(OrderItem item);

	/**
	 * Offers each ORDER BY item; the statement keeps those pushed.
	 */
	public void pushOrderBy(List<OrderItem> items) {
		for (OrderItem item : items) {
			if (pushOrderBy(item)) {
				((SelectStatement) statement).getOrderBy().add(item);
			}
		}
	}

	public void setFilter(FilterExpression filter) {
		this.filter = filter;
	}

	/**
	 * Offers the filter's comparisons; those not pushed become unsupported clauses.
	 */
	public void prepare() throws ScriptException {
		if (filter != null) {
			prepare(filter, false);
		}
	}

	private void prepare(FilterExpression expression, boolean hasParent) throws ScriptException {
		if (expression.logical == null) {
			if (!canPushFilter(expression.operator, expression.column, expression.value, hasParent)) {
				unsupportedClauses.add(new UnsupportedClause(expression, ClauseType.Where));
			}
			return;
		}
		for (FilterExpression child : expression.children) {
			prepare(child, hasParent || !"AND".equalsIgnoreCase(expression.logical));
		}
	}

	public Hashtable getFilters() {
		return filters;
	}

	public Vector<UnsupportedClause> getUnsupportedClauses() {
		return unsupportedClauses;
	}

	/**
	 * Ends the url: after the first '?', parameters are joined with '&'.
	 */
	protected void finishBuild() {
		int query = url.indexOf('?');
		if (query >= 0) {
			url = url.substring(0, query + 1) + url.substring(query + 1).replace('?', '&');
		}
	}
}
