/*
 * Checks that NetworkUtils.postWithoutResbody gzips a form body, posts it over HTTPS and returns
 * the server's status code, and that empty data sends nothing. The test makes a one-day
 * self-signed key with the JDK's keytool. It uses that keystore as both key and trust material for
 * a TLS context, and serves it from a loopback HttpsServer whose /report handler unzips and
 * records each body. It then installs the same context as the default HTTPS socket factory, so the
 * client's handshake accepts the server's certificate.
 */
package RenraVel.util.util.util.util.util.wire;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Test;

public class NetworkUtilsTest {

    @Test
    public void gzipPostReturnsTheServersStatusCode() throws Exception {
        File keys = new File(Files.createTempDirectory("tls").toFile(), "local.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keyalg", "RSA", "-alias", "local", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost",
                "-validity", "1", "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", "secret")
                .inheritIO().start();
        // Waiting for a zero exit guarantees the keystore file is complete before it is loaded.
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            store.load(in, "secret".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, "secret".toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The trust manager is built from the same store, so the self-signed certificate validates
        // as its own root.
        trustManagers.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);

        // Port 0 asks the system for a free port, which is read back when the URL is built.
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        StringBuilder body = new StringBuilder();
        // A one-element array gives the handler lambda a counter it can change, since captured
        // locals must be effectively final.
        int[] requests = {0};
        server.createContext("/report", exchange -> {
            requests[0]++;
            // The handler expects a gzip stream; a plain body would make GZIPInputStream throw,
            // and no 202 would come back.
            body.append(new String(new GZIPInputStream(exchange.getRequestBody()).readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(202, -1);
            exchange.close();
        });
        server.start();
        // This changes the default for every later HttpsURLConnection in this JVM, not just this
        // test's.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        try {
            String url = "https://localhost:" + server.getAddress().getPort() + "/report";
            assertEquals(202, NetworkUtils.postWithoutResbody(url, "a=1&b=2"));
            assertEquals("a=1&b=2", body.toString());
            // Empty data returns 0 and makes no request, which the counter staying at 1 confirms.
            assertEquals(0, NetworkUtils.postWithoutResbody(url, ""));
            assertEquals("empty data sends nothing", 1, requests[0]);
        } finally {
            server.stop(0);
        }
    }
}
