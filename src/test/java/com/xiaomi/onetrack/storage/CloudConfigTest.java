/*
 * Points the upload and config URLs at a local HTTP server that counts requests, then checks the
 * per-event config flow in CloudConfig and the global fetch in RemoteConfigManager. A pushed
 * version newer than the local one is re-requested on the main looper within half an hour, and
 * answered keys then cool down. Requests end in HttpClient.request without reaching the server, so
 * the counter stays 0 and the default intervals stand.
 */
package com.xiaomi.onetrack.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.onetrack.Await;
import com.xiaomi.onetrack.http.HttpClient;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/** Per-event cloud config (pushed versions, cooldown) and the global config with the upload intervals. */
@RunWith(RobolectricTestRunner.class)
public class CloudConfigTest {
    /**
     * Counts each exchange the server receives; the first test expects it to stay at 0.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;

    @Before
    public void pointTheConfigUrlsAtALocalServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // Port 0 lets the system pick a free port, which is read back below to build the URLs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // A length of -1 sends the headers with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        ConfigStore.getInstance().applyConfig(new JSONObject()
                .put(ConfigStore.KEY_URL, url + "upload").put(ConfigStore.KEY_CONFIG_URL, url + "config"));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void pushedNewerConfigIsRequestedAgainWithinHalfAnHour() throws Exception {
        // An upload answer naming key "5" at version 5, newer than the local 0 (all field names are "").
        CloudConfig.applyConfigAsync(new JSONObject().put("", new JSONArray().put(new JSONObject().put("", 5))));
        Await.until(() -> CloudConfig.getStatusMap().containsKey("5"));
        // The next main-looper task time minus now gives the delay before the re-request, and it
        // must be under 30 minutes.
        long delay = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        assertTrue(delay < 30 * 60 * 1000);

        // Advancing 30 minutes runs the re-request, which removes key 5 from the status map.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        Await.until(() -> !CloudConfig.getStatusMap().containsKey("5"));
        // The request runs to HttpClient, where its method name, a hidden string, is refused before sending.
        Await.until(() -> Await.thrownIn(HttpClient.class, "request"));
        assertEquals(0, requests.get());
    }

    @Test
    public void answeredKeysCoolDownForHalfAnHour() {
        // An empty field name with value 0. level_up was in the list that was asked, so it stays
        // fresh for half an hour; level_end was never asked and still needs a refresh.
        CloudConfig.parseResponse("{\"\":0}", new ArrayList<>(Collections.singletonList("level_up")));
        assertFalse(CloudConfig.isRefreshNeeded("level_up"));
        assertTrue(CloudConfig.isRefreshNeeded("level_end"));
    }

    @Test
    public void globalConfigFetchKeepsTheDefaultIntervals() {
        // The fetch ends inside HttpClient.request, so no config JSON is stored and interval 2
        // keeps its 15 s default.
        RemoteConfigManager.forceRefresh();
        assertTrue(Await.thrownIn(HttpClient.class, "request"));
        assertEquals("", PreferenceStore.getConfigJson());
        assertEquals(Integer.valueOf(15 * 1000), RemoteConfigManager.getIntervals().get(2));
    }
}
