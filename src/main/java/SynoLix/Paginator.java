package SynoLix;

/**
 * Reads a search page by page: each call reads the next page the request's bundle asks for (its rows@next).
 */
public interface Paginator {
	void initialize(ServerProperties params, Request request, ProcessingContext ctx) throws SearchException;
}
