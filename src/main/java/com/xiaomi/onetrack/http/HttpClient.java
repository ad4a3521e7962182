/*
 * Sends HTTP requests and returns each response body as a string, logging the URL and status along
 * the way. postBytes writes a raw byte body with extra headers taken from RemoteConfig, the clock,
 * the network type and AppContext. postParams and get both go through request, which builds a
 * query string with buildQuery and can append a signature from buildSignedQuery. isReachable
 * probes a URL and follows redirects by hand. Every connection uses the same connect and read
 * timeouts and is released in a finally block; I/O failures come back as null or false rather than
 * as thrown exceptions.
 */
package com.xiaomi.onetrack.http;

import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.util.StreamUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.xiaomi.onetrack.core.AppContext;

import stringguard.runtime.tables.decode.impl.StringPool;
import stringguard.runtime.tables.decode.impl.StringVault;

public class HttpClient {
    private static final String POOL_21;
    private static final String VAULT_136;
    /**
     * Connect timeout in milliseconds (10 s); every connection opened here uses it.
     */
    public static final int CONNECT_TIMEOUT = 10000;
    private static final String POOL_81;
    private static final String VAULT_62;
    /**
     * isReachable stops following redirects after this many hops and then reports the URL as
     * reachable.
     */
    private static final int MAX_REDIRECTS = 3;
    /**
     * Read timeout in milliseconds (15 s), applied alongside CONNECT_TIMEOUT on every connection.
     */
    public static final int READ_TIMEOUT = 15000;
    private static final String VAULT_172;
    private static final String POOL_140;
    /**
     * Tag passed to every Logger2 call in this class.
     */
    private static String LOG_TAG = StringPool.adSession(new byte[0], 12);
    public static final String POOL_76 = StringPool.adSession(new byte[0], 76);
    public static final String POOL_65 = StringPool.adSession(new byte[0], 65);
    public static final String POOL_226 = StringPool.adSession(new byte[0], 226);
    public static final String VAULT_163 = StringVault.timer(new byte[0], 163);
    public static final String VAULT_53 = StringVault.timer(new byte[0], 53);

    /**
     * All members are static, so the constructor is private and the class is never instantiated.
     */
    private HttpClient() {
    }

    static {
        VAULT_136 = StringVault.timer(new byte[0], 136);
        POOL_140 = StringPool.adSession(new byte[0], 140);
        POOL_81 = StringPool.adSession(new byte[0], 81);
        POOL_21 = StringPool.adSession(new byte[0], 21);
        VAULT_172 = StringVault.timer(new byte[0], 172);
        VAULT_62 = StringVault.timer(new byte[0], 62);
    }

    /**
     * bytes must not be null: its length is read for the log line before the try block, so a null
     * array throws straight to the caller instead of returning null.
     */
    public static String postBytes(String url, byte[] bytes) throws IOException {
        Logger2.debug(LOG_TAG, StringPool.adSession(new byte[0], 120) + url + StringPool.adSession(new byte[0], 44) + bytes.length);
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            // Output must be enabled before getOutputStream is called further down, or that call
            // fails.
            conn.setDoOutput(true);
            conn.setRequestMethod(StringVault.timer(new byte[0], 201));
            String headerName = StringVault.timer(new byte[0], 250);
            String headerValue = StringVault.timer(new byte[0], 158);
            conn.setRequestProperty(headerName, headerValue);
            String[] ids = RemoteConfig.getInstance().getIds();
            // The ids array needs at least two entries; a shorter one throws
            // ArrayIndexOutOfBoundsException, which the IOException handler does not catch.
            String id = ids[1];
            conn.setRequestProperty(StringPool.adSession(new byte[0], 36), id);
            conn.setRequestProperty(StringPool.adSession(new byte[0], 237), Long.toString(System.currentTimeMillis()));
            conn.setRequestProperty(StringPool.adSession(new byte[0], 67), NetworkUtil.getNetworkType(AppContext.getContext()).toString());
            conn.setRequestProperty(StringPool.adSession(new byte[0], 91), AppContext.getClientInfo());
            conn.setRequestProperty(StringPool.adSession(new byte[0], 123), StringPool.adSession(new byte[0], 241));
            Logger2.debug(LOG_TAG, StringPool.adSession(new byte[0], 8) + id);
            // The body is written and flushed before getResponseCode, because reading the status
            // is what sends the request.
            os = conn.getOutputStream();
            os.write(bytes, 0, bytes.length);
            os.flush();
            int responseCode = conn.getResponseCode();
            is = conn.getInputStream();
            byte[] resp = StreamUtils.readFully(is);
            Logger2.debug(LOG_TAG, String.format(StringVault.timer(new byte[0], 114), url, Integer.valueOf(responseCode)));
            return new String(resp, StringVault.timer(new byte[0], 54));
        } catch (IOException e) {
            Logger2.error(LOG_TAG, String.format(StringPool.adSession(new byte[0], 223), url, e.getMessage()));
            return null;
        } finally {
            // Streams are closed and the connection is released on both the success and the
            // failure path.
            StreamUtils.closeQuietly(is);
            StreamUtils.closeQuietly(os);
            StreamUtils.disconnectQuietly(conn);
        }
    }

    public static String postParams(String url, Map<String, String> params) throws IOException {
        // Signing defaults to on.
        return postParams(url, params, true);
    }

    public static String postParams(String url, Map<String, String> params, boolean signQuery) throws IOException {
        return request(StringPool.adSession(new byte[0], 92), url, params, signQuery);
    }

    /**
     * Null or empty URLs count as reachable. Any final status outside 3xx and 5xx, including 4xx,
     * returns true; 5xx returns false; 3xx is followed.
     */
    public static boolean isReachable(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger2.debug(LOG_TAG, StringPool.adSession(new byte[0], 219));
            return true;
        }
        // status starts at 0, so the first pass skips the redirect branch and makes the first
        // request.
        int status = 0;
        int count = 0;
        HttpURLConnection connection = null;
        try {
            // Follows redirects by hand, up to three times
            while (true) {
                // Trace: 301, then 302, then 302, then 302 means four requests with count at 3.
                // The next pass returns true without a fifth request.
                if (count >= MAX_REDIRECTS) {
                    Logger2.debug(LOG_TAG, StringPool.adSession(new byte[0], 76));
                    return true;
                }
                if (status / 100 == 3) {
                    count++;
                    // The Location value is read from the previous connection before that variable
                    // is reassigned. If the header is absent, new URL(null) throws and the generic
                    // handler returns false.
                    url = connection.getHeaderField(StringPool.adSession(new byte[0], 235));
                    Logger2.debug(LOG_TAG, StringPool.adSession(new byte[0], 66) + url);
                }
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Automatic following is disabled so that 3xx statuses reach this loop, where they
                // are counted.
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod(StringPool.adSession(new byte[0], 225));
                connection.setConnectTimeout(CONNECT_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);
                status = connection.getResponseCode();
                Logger2.debug(LOG_TAG, StringPool.adSession(new byte[0], 179) + url + StringPool.adSession(new byte[0], 45) + status);
                // For example, 200 or 404 returns true here, 503 goes on to the next check, and
                // 302 loops again.
                if (status / 100 != 5 && status / 100 != 3) {
                    return true;
                }
                // Only 5xx reaches this point, so the result is false.
                if (status / 100 != 3) {
                    return false;
                }
            }
        } catch (ProtocolException e) {
            // A ProtocolException counts as reachable only if its message contains the looked-up
            // text; any other ProtocolException gives false.
            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains(StringPool.adSession(new byte[0], 215))) {
                Logger2.debug(LOG_TAG, StringVault.timer(new byte[0], 151));
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger2.error(LOG_TAG, StringVault.timer(new byte[0], 73) + e.getMessage());
            return false;
        } finally {
            try {
                // Only the connection from the last loop pass is released here.
                StreamUtils.disconnectQuietly(connection);
            } catch (Exception ignored) {
            }
        }
    }

    public static String get(String url) throws IOException {
        // With no params the query stays null, so the URL is used unchanged and nothing is signed.
        return get(url, (Map<String, String>) null, false);
    }

    public static String get(String url, Map<String, String> params) throws IOException {
        // Signing defaults to on when params are given.
        return get(url, params, true);
    }

    public static String get(String url, Map<String, String> params, boolean signQuery) throws IOException {
        return request(StringVault.timer(new byte[0], 100), url, params, signQuery);
    }

    /**
     * Returns the decoded body, or null for any exception. The three method checks compare against
     * separate looked-up constants; if the method matches neither branch below, no body is written
     * and the connection keeps its default request method.
     */
    private static String request(String method, String url, Map<String, String> params, boolean signQuery) {
        String query;
        HttpURLConnection connection = null;
        OutputStream os = null;
        InputStream is = null;
        try {
            try {
                // A null map gives no query at all. An empty map gives "" when unsigned, or only
                // the signature entry when signed.
                if (params == null) {
                    query = null;
                } else {
                    query = buildQuery(params, signQuery);
                }
                String requestUrl = url;
                if (StringPool.adSession(new byte[0], 52).equals(method) && query != null) {
                    // Example: params {a=1} without signing give requestUrl = url, then the
                    // looked-up separator, then a=1.
                    requestUrl = url + StringPool.adSession(new byte[0], 171) + query;
                }
                connection = (HttpURLConnection) new URL(requestUrl).openConnection();
                connection.setConnectTimeout(CONNECT_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);
                if (StringVault.timer(new byte[0], 52).equals(method)) {
                    connection.setRequestMethod(StringVault.timer(new byte[0], 128));
                } else if (StringPool.adSession(new byte[0], 213).equals(method) && query != null) {
                    connection.setRequestMethod(StringPool.adSession(new byte[0], 69));
                    connection.setRequestProperty(StringPool.adSession(new byte[0], 250), StringPool.adSession(new byte[0], 202));
                    connection.setDoOutput(true);
                    // The query text is sent as the body, encoded with the looked-up charset name.
                    byte[] body = query.getBytes(StringPool.adSession(new byte[0], 80));
                    os = connection.getOutputStream();
                    os.write(body, 0, body.length);
                    os.flush();
                }
                int responseCode = connection.getResponseCode();
                is = connection.getInputStream();
                byte[] resp = StreamUtils.readFully(is);
                Logger2.debug(LOG_TAG, String.format(StringPool.adSession(new byte[0], 129), url, Integer.valueOf(responseCode)));
                return new String(resp, StringVault.timer(new byte[0], 223));
            } catch (Exception e) {
                Logger2.error(LOG_TAG, StringVault.timer(new byte[0], 213), e);
                return null;
            }
        } finally {
            StreamUtils.closeQuietly(is);
            StreamUtils.closeQuietly(os);
            StreamUtils.disconnectQuietly(connection);
        }
    }

    /**
     * Skips entries whose key is null or empty and replaces a null value with a looked-up default.
     * The separator goes only between entries, so there is none at the start. Example: an entry
     * with key a and value "x y" adds a, the joiner, then x+y, because URLEncoder turns the space
     * into +. Entries follow the map's iteration order.
     */
    private static String buildQuery(Map<String, String> params, boolean signQuery) {
        StringBuilder queryBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        try {
            while (iterator.hasNext()) {
                Map.Entry<String, String> param = iterator.next();
                if (!TextUtils.isEmpty(param.getKey())) {
                    if (queryBuilder.length() > 0) {
                        queryBuilder.append(StringVault.timer(new byte[0], 19));
                    }
                    queryBuilder.append(URLEncoder.encode(param.getKey(), StringVault.timer(new byte[0], 155)));
                    queryBuilder.append(StringVault.timer(new byte[0], 148));
                    queryBuilder.append(URLEncoder.encode(param.getValue() == null ? StringVault.timer(new byte[0], 49) : param.getValue(), StringPool.adSession(new byte[0], 67)));
                }
            }
            if (signQuery) {
                // The signature is computed over the raw params, not the encoded query, and it
                // does not apply buildQuery's null-value default.
                String signature = buildSignedQuery(params);
                if (queryBuilder.length() > 0) {
                    queryBuilder.append(StringVault.timer(new byte[0], 249));
                }
                queryBuilder.append(URLEncoder.encode(StringVault.timer(new byte[0], 15), StringVault.timer(new byte[0], 169)));
                queryBuilder.append(StringPool.adSession(new byte[0], 142));
                queryBuilder.append(URLEncoder.encode(signature, StringPool.adSession(new byte[0], 83)));
            }
        } catch (UnsupportedEncodingException ex) {
            Logger2.error(LOG_TAG, StringPool.adSession(new byte[0], 185));
        }
        return queryBuilder.toString();
    }

    /**
     * Also callable directly. A null map hashes only the fixed suffix.
     */
    public static String buildSignedQuery(Map<String, String> params) {
        StringBuilder stringBuilder = new StringBuilder();
        if (params != null) {
            List<String> keys = new ArrayList<>(params.keySet());
            // The sort uses natural String order, so uppercase keys come before lowercase ones
            // ("B" before "a"); this keeps the signature independent of map order.
            Collections.sort(keys);
            for (String key : keys) {
                if (!TextUtils.isEmpty(key)) {
                    stringBuilder.append(key);
                    // Keys and values are joined with no separator, so {b=2, a=1} becomes a1b2
                    // before the suffix. A null value is appended as the text "null".
                    stringBuilder.append(params.get(key));
                }
            }
        }
        return HashUtils.digestPrimaryHex(stringBuilder.append(StringPool.adSession(new byte[0], 85)).toString());
    }
}
