/*
 * Robolectric tests of the StringDecoder HTTP client against a loopback HttpServer that is started
 * before and stopped after each test. The /city handler echoes the request method in a small JSON
 * body, so the tests can tell a GET from a POST by the body text. The asynchronous test waits on a
 * latch for the callback, then stops the server and repeats the fetch to get the failure code.
 */
package app.cache.store.disk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's HTTP client fetches from a local server. */
@RunWith(RobolectricTestRunner.class)
public class StringDecoderTest {

    HttpServer server;
    String url;

    @Before
    public void start() throws Exception {
        // Port 0 picks a free port; the url field reads the bound port back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/city", exchange -> {
            // The body echoes the request method, and its byte length is sent as the
            // Content-Length before the bytes are written.
            byte[] body = ("{\"city\":\"" + exchange.getRequestMethod() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/city";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void fetchesAndPostsToTheServer() {
        AdEvent got = StringDecoder.getInstance().get(url);
        assertEquals(200, got.getCode());
        assertEquals("{\"city\":\"GET\"}", got.getBody());
        assertEquals("{\"city\":\"POST\"}", StringDecoder.getInstance().postText(url, "{}").getBody());
    }

    @Test
    public void anAsynchronousFetchAnswersAndAFailureComesBackAsMinusOne() throws Exception {
        assertEquals(200, fetchAsync().getCode());
        // With the server stopped the connection fails, and the client is expected to report code
        // -1 to the callback instead of throwing.
        server.stop(0);
        assertEquals(-1, fetchAsync().getCode());
    }

    AdEvent fetchAsync() throws Exception {
        // The callback may run on another thread. The array carries its response out, and the
        // latch lets the test wait up to 10 s, failing the assertion on timeout.
        AdEvent[] answer = new AdEvent[1];
        CountDownLatch done = new CountDownLatch(1);
        StringDecoder.getInstance().getAsync(url, null, response -> {
            answer[0] = response;
            done.countDown();
        }, "city");
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return answer[0];
    }
}
