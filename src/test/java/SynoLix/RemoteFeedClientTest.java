/*
 * Tests RemoteFeedClient against an in-process JDK HttpServer that echoes the request method and
 * body back as a small feed, or answers /error with an rsb:error element. A fresh server is
 * started on a free port before each test and stopped after it. The tests check four things: that
 * the response comes back as a list of lines; that a ConnectionSetting keyed by FeedUtil.toKey of
 * the URL switches the method to POST or PUT; and that server errors, a missing body and an
 * unreachable server all surface as FeedException.
 */
package SynoLix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class RemoteFeedClientTest {
	private HttpServer server;
	private String base;

	@BeforeEach
	void serve() throws Exception {
		// Port 0 lets the system choose a free port, so base can only be built from the bound
		// address after start.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// The status is 200 even for /error, so the client has to detect the failure from the
			// rsb:error element in the body.
			String text = exchange.getRequestURI().getPath().equals("/error") ? "<feed>\n<rsb:error code=\"404\">No such feed.</rsb:error>\n"
					: "<feed>\n<method>" + exchange.getRequestMethod() + "</method>\n<body>" + body + "</body>\n</feed>\n";
			byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		base = "http://localhost:" + server.getAddress().getPort();
	}

	@AfterEach
	void stop() {
		server.stop(0);
	}

	@Test
	void getsOrPostsTheFeedLineByLine() throws Exception {
		FeedRequest get = new FeedRequest();
		new RemoteFeedClient(base + "/items").execute(get, true);
		assertEquals(List.of("<feed>", "<method>GET</method>", "<body></body>", "</feed>"), get.lines);

		FeedRequest post = new FeedRequest();
		// The key is built from the exact URL the client is given ("/Items"), which is how the
		// setting is found for that request.
		post.settings.put(FeedUtil.toKey(base + "/Items"), new ConnectionSetting("POST"));
		RequestBody body = new RequestBody();
		body.put("name", "a b");
		body.put("id", "7");
		post.setBody(body);
		new RemoteFeedClient(base + "/Items").execute(post, true);
		assertEquals("<method>POST</method>", post.lines.get(1));
		// The body is expected form-encoded in insertion order, with the space in "a b" written as
		// %20.
		assertEquals("<body>name=a%20b&id=7</body>", post.lines.get(2));
	}

	@Test
	void errorsBecomeFeedExceptions() throws Exception {
		FeedException error = assertThrows(FeedException.class, () -> new RemoteFeedClient(base + "/error").execute(new FeedRequest(), true));
		assertEquals("404", error.getCode(), "the server's own code");
		assertTrue(error.getMessage().endsWith("No such feed."), error.getMessage());

		FeedRequest noBody = new FeedRequest();
		noBody.settings.put(FeedUtil.toKey(base + "/x"), new ConnectionSetting("PUT"));
		// A PUT setting with no RequestBody set must fail with a message ending in "no body to
		// send.".
		assertTrue(assertThrows(FeedException.class, () -> new RemoteFeedClient(base + "/x").execute(noBody, true)).getMessage().endsWith("no body to send."));

		// After the server is stopped, the connection fails, and that failure must also come back
		// as a FeedException.
		server.stop(0);
		assertThrows(FeedException.class, () -> new RemoteFeedClient(base + "/items").execute(new FeedRequest(), true));
	}
}
