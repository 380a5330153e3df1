package SynoLix;

/**
 * The plan of a query a cursor is made for; the cursors made so far read nothing of it.
 */
public class QueryPlan {
}
