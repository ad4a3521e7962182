/*
 * Tests that the shared AdEvent reporter posts each queued message to a local HTTP server until
 * the server accepts it, and gives up after three tries. Each test starts a server on a free
 * loopback port and points reportUrl at it. The handler records every request body and answers
 * with the current status, so a test can switch the outcome between refused (500) and taken (200).
 * postsOf queues one message and counts how many bodies equal it.
 */
package app.config;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The queued reporter posts each message until the server takes it, three tries at most. */
@RunWith(RobolectricTestRunner.class)
public class AdEventTest {
    /**
     * Started before each test and stopped after it, so every test gets a fresh port.
     */
    private HttpServer server;
    /**
     * The handler adds from the server's thread while the test thread reads, so a copy-on-write
     * list lets both run without locking.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    /**
     * Written by the test thread and read by the handler thread; volatile makes each new value
     * visible to the handler.
     */
    private volatile int status;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 leaves the queue length to the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                received.add(body.toString(StandardCharsets.UTF_8));
            }
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        // The reporter is a shared instance, so its URL must be reset for each new server port.
        AdEvent.getShared().reportUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/report";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Counts only the bodies equal to this message, so earlier messages in the same test do not
     * count toward it.
     */
    private int posts(String message) {
        int posts = 0;
        for (String body : received) {
            if (body.equals(message)) posts++;
        }
        return posts;
    }

    /** Posts the message, waits until the expected tries have come, then a little longer for any more. */
    private int postsOf(String message, int expected) throws InterruptedException {
        AdEvent.getShared().postMessage(message);
        // Polls every 50 ms, for at most 10 seconds, until the expected number of posts has
        // arrived.
        for (int waited = 0; posts(message) < expected && waited < 10000; waited += 50) {
            Thread.sleep(50);
        }
        // The extra 300 ms gives any unwanted further try time to arrive, so a fourth retry or a
        // second post of an accepted message would still be counted.
        Thread.sleep(300);
        return posts(message);
    }

    @Test
    public void postsUntilTakenThreeTriesAtMost() throws Exception {
        // With every answer a 500, the message has to be posted exactly three times and no more.
        status = 500;
        assertEquals(3, postsOf("refused", 3));
        // A 200 on the first try has to end the retries after a single post.
        status = 200;
        assertEquals(1, postsOf("taken", 1));
    }
}
