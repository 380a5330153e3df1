/*
 * Builds a new request state carrying over another's options, entries, auth token, base path and
 * output.
 */
package SynoLix;

/**
 * Copies the state of a request.
 */
class RequestCopier {
	static RequestState copy(RequestState state) {
		RequestState copy = new RequestState();
		copy.options = state.options;
		copy.entries.addAll(state.entries);
		copy.authToken = state.authToken;
		copy.basePath = state.basePath;
		copy.output = state.output;
		return copy;
	}
}
