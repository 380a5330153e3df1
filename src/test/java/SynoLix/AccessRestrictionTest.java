package SynoLix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Hashtable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AccessRestrictionTest {
	/** A request as a web container would hand it in. */
	static class Request implements AuthContext, AuthContext.Request, AuthContext.Response {
		String user;
		String role = "";
		String method = "GET";
		String uri = "/app/items";
		String query;
		Hashtable<String, String> headers = new Hashtable<String, String>();
		int status;

		public AuthContext.Request getRequest() { return this; }
		public AuthContext.Response getResponse() { return this; }
		public String getUserName() { return user; }
		public boolean isUserInRole(String role) { return this.role.equals(role); }
		public String getMethod() { return method; }
		public String getHeader(String name) { return headers.get(name); }
		public String getParameter(String name) { return query != null && query.startsWith(name + "=") ? query.substring(name.length() + 1) : null; }
		public String getQueryString() { return query; }
		public String getRequestUri() { return uri; }
		public String getContextPath() { return "/app"; }
		public String getRemoteAddress() { return "127.0.0.1"; }
		public void setStatus(int code, String description) { status = code; }
	}

	private final ScriptContext context = new ScriptContext();

	@AfterEach
	void clear() {
		ContextHolder.set(null);
		ConfigKeys.authorizationScript = "";
		ConfigKeys.authenticationScript = "";
	}

	/** A script that passes a request whose authtoken is "abc" and keeps what it was handed under key. */
	private static Operation tokenScript(String key, String[] seen) {
		return new Operation() {
			@Override
			public void execute(OperationCall call) throws ScriptException {
				seen[0] = call.getInput().getItem().get(key);
				call.getOutput().getItem().setValue(AuthKeys.success, "" + "abc".equals(call.getInput().getItem().get(AuthKeys.authToken)));
				call.writeOutput();
			}

			@Override
			public String getDescription() {
				return null;
			}
		};
	}

	private static AccessRestriction restrict(ScriptElement child) throws ScriptException {
		ScriptElement top = new ScriptElement("script");
		top.handler = new TopLevelMarker() {
		};
		ScriptElement element = new ScriptElement("rsb:restrict");
		element.setAttribute("users", "alice");
		element.setAttribute("role", "admin");
		element.setAttribute("authtoken", "s3cret");
		element.setAttribute("method", "GET,POST");
		if (child != null) element.addChild(child);
		top.addChild(element);
		return new AccessRestriction(element);
	}

	private boolean authorize(Request request) throws Exception {
		ContextHolder.set(request);
		return restrict(null).authorize(context);
	}

	@Test
	void letsThroughByUserRoleTokenAndMethod() throws Exception {
		Request alice = new Request();
		alice.user = "alice";
		context.getItem("");
		assertTrue(authorize(alice));
		assertEquals("alice", ((MapEntry) context.items.get("")).value);

		Request admin = new Request();
		admin.user = "bob";
		admin.role = "admin";
		assertTrue(authorize(admin));

		Request header = new Request();
		header.headers.put(AuthKeys.tokenHeader, "s3cret");
		assertTrue(authorize(header));

		Request path = new Request();
		path.uri = "/app/@s3cret/items";
		assertTrue(authorize(path));

		ContextHolder.set(null);
		context.state.authToken = "s3cret";
		context.getInput().setValue("data:httpmethod", "POST");
		assertTrue(restrict(null).authorize(context));

		Request delete = new Request();
		delete.user = "alice";
		delete.method = "DELETE";
		assertFalse(authorize(delete));
		assertEquals(0, delete.status);
	}

	@Test
	void refusesWith401Or403AndAnAuthenticateHeader() throws Exception {
		Request nobody = new Request();
		assertFalse(authorize(nobody));
		assertEquals(401, nobody.status);
		assertEquals("401", context.getItem("_response").get("statuscode"));
		assertEquals("Basic realm=\"Example Web Server\"", context.getItem("_httpheaders").get("WWW-Authenticate"));

		Request carol = new Request();
		carol.user = "carol";
		assertFalse(authorize(carol));
		assertEquals(403, carol.status);
		assertEquals("403", context.getItem("_response").get("statuscode"));
	}

	@Test
	void anAuthorizationScriptCanLetAUserThrough() throws Exception {
		ConfigKeys.authorizationScript = "authorize";
		context.registerOperation("authorize", new Operation() {
			@Override
			public void execute(OperationCall call) throws ScriptException {
				ScriptItem result = call.getOutput().getItem();
				result.setValue(AuthKeys.success, "" + call.getInput().getItem().get(AuthKeys.user).equals("carol"));
				result.setValue(AuthKeys.message, "checked " + call.getInput().getItem().get(AuthKeys.resource));
				call.writeOutput();
			}

			@Override
			public String getDescription() {
				return null;
			}
		});
		Request carol = new Request();
		carol.user = "carol";
		ContextHolder.set(carol);
		AccessRestriction restriction = restrict(null);
		restriction.setResourcePath("/api/items.rsb");
		assertTrue(restriction.authorize(context));
		assertEquals("checked /api/items.rsb", restriction.getLookupResult());
	}

	@Test
	void aTokenInTheQueryGoesToTheScripts() throws Exception {
		ConfigKeys.authenticationScript = "authenticate";
		ConfigKeys.authorizationScript = "authorize";
		String[] inUrl = new String[1];
		String[] token = new String[1];
		context.registerOperation("authenticate", tokenScript(AuthKeys.tokenInUrl, inUrl));
		context.registerOperation("authorize", tokenScript(AuthKeys.authToken, token));
		Request request = new Request();
		request.query = "@authtoken=abc";
		assertTrue(authorize(request));
		assertEquals("true", inUrl[0]);
		assertEquals("abc", token[0]);
	}

	@Test
	void asAParentRunsItsChildTagsOnlyWhenAuthorized() throws Exception {
		ScriptElement child = new ScriptElement("unset");
		child.setAttribute("attr", "a");
		child.handler = new ItemAttrSetter(child);
		AccessRestriction parent = restrict(child);
		Request carol = new Request();
		carol.user = "carol";
		ContextHolder.set(carol);
		context.getCurrentItem().setValue("a", "1");
		parent.execute(context);
		assertEquals("1", context.getCurrentItem().get("a"));
		Request alice = new Request();
		alice.user = "alice";
		ContextHolder.set(alice);
		parent.execute(context);
		assertNull(context.getCurrentItem().get("a"));
	}

	@Test
	void refusesUnknownAttributesAndAPlaceBelowTheTop() {
		ScriptElement top = new ScriptElement("script");
		top.handler = new TopLevelMarker() {
		};
		ScriptElement unknown = new ScriptElement("restrict");
		unknown.setAttribute("color", "red");
		top.addChild(unknown);
		assertThrows(ScriptException.class, () -> new AccessRestriction(unknown));
		ScriptElement nested = new ScriptElement("restrict");
		new ScriptElement("if").addChild(nested);
		assertThrows(ScriptException.class, () -> new AccessRestriction(nested));
	}
}
