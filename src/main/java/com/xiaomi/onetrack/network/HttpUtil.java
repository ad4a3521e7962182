/*
 * Sends HTTP requests through HttpURLConnection and returns the response body as a string, and
 * also checks whether a URL can be reached. sendBytes posts a raw byte body with extra headers.
 * sendForm and fetch both go through request, which calls buildQuery to URL-encode a parameter map
 * and, when signing is on, appends a digest from buildSignature. isReachable follows redirects one
 * hop at a time. Each call opens its own connection, and calls share nothing but the static
 * fields.
 */
package com.xiaomi.onetrack.network;

import android.text.TextUtils;

import com.xiaomi.onetrack.config2.ConfigManager;
import com.xiaomi.onetrack.config2.MessageDigestUtil;
import com.xiaomi.onetrack.param.AppContext;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import obfuscated.strings.runtime.codec.decoder.StringDecoder;
import obfuscated.strings.runtime.codec.decoder.TextDecoder;

public class HttpUtil {
    private static String TAG = TextDecoder.decode(new byte[]{}, 160);
    /**
     * These limits apply to every connection opened here: each connect attempt waits at most 10 s
     * and each blocking read at most 15 s.
     */
    public static final int CONNECT_TIMEOUT_MS = 10000;
    public static final int READ_TIMEOUT_MS = 15000;
    /**
     * Limits how many redirect hops isReachable follows before it gives up and answers true.
     */
    private static final int MAX_REDIRECTS = 3;
    private static final String TEXT_215 = StringDecoder.decode(new byte[]{}, 215);
    private static final String TEXT_185 = StringDecoder.decode(new byte[]{}, 185);
    private static final String TEXT_232 = TextDecoder.decode(new byte[]{}, 232);
    private static final String TEXT_145 = StringDecoder.decode(new byte[]{}, 145);
    private static final String TEXT_123 = TextDecoder.decode(new byte[]{}, 123);
    private static final String TEXT_128 = TextDecoder.decode(new byte[]{}, 128);
    public static final String TEXT_53 = TextDecoder.decode(new byte[]{}, 53);
    public static final String TEXT_88 = StringDecoder.decode(new byte[]{}, 88);
    public static final String TEXT_58 = StringDecoder.decode(new byte[]{}, 58);
    public static final String TEXT_57 = TextDecoder.decode(new byte[]{}, 57);
    public static final String TEXT_237 = StringDecoder.decode(new byte[]{}, 237);

    /**
     * Every member is static, so no instance is ever needed.
     */
    private HttpUtil() {
    }

    // Sends the bytes as the request body and returns the response text.
    public static String sendBytes(String url, byte[] data) throws IOException {
        // data.length is read before the try block, so null data throws NullPointerException to
        // the caller instead of returning null.
        Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 76) + url + TextDecoder.decode(new byte[]{}, 138) + data.length);
        InputStream inputStream = null;
        OutputStream outputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            URL mURL = new URL(url);
            httpURLConnection = (HttpURLConnection) mURL.openConnection();
            httpURLConnection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            httpURLConnection.setReadTimeout(READ_TIMEOUT_MS);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, 115));
            httpURLConnection.setRequestProperty(TextDecoder.decode(new byte[]{}, 248), TextDecoder.decode(new byte[]{}, 238));
            // Uses the second entry of the key array, which must hold at least two entries.
            // Otherwise an ArrayIndexOutOfBoundsException is thrown, and it escapes because only
            // IOException is caught.
            String key = ConfigManager.getInstance().getKeyValues()[1];
            httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 205), key);
            // The header carries the current wall-clock time in milliseconds, taken when the
            // request is built.
            httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 102), Long.toString(System.currentTimeMillis()));
            httpURLConnection.setRequestProperty(TextDecoder.decode(new byte[]{}, 218), NetworkUtils.getNetType(AppContext.getContext()).toString());
            httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 209), AppContext.getHeaderValue());
            httpURLConnection.setRequestProperty(TextDecoder.decode(new byte[]{}, 82), TextDecoder.decode(new byte[]{}, 45));
            Logger2.debug(TAG, TextDecoder.decode(new byte[]{}, 247) + key);
            outputStream = httpURLConnection.getOutputStream();
            outputStream.write(data, 0, data.length);
            outputStream.flush();

            // The status is read before the stream. For an error status, getInputStream throws
            // IOException, which the catch below turns into a null return.
            int status = httpURLConnection.getResponseCode();
            inputStream = httpURLConnection.getInputStream();
            byte[] responseRaw = StreamUtils.readFully(inputStream);
            Logger2.debug(TAG, String.format(TextDecoder.decode(new byte[]{}, 49), url, status));
            return new String(responseRaw, TextDecoder.decode(new byte[]{}, 8));

        } catch (IOException e) {
            // Only IOException is caught here. It is logged and the method falls through to return
            // null.
            Logger2.error(TAG, String.format(TextDecoder.decode(new byte[]{}, 139), url, e.getMessage()));
        } finally {
            // All three resources are closed whether the request succeeded or failed; any that
            // were never opened are still null.
            StreamUtils.closeQuietly(inputStream);
            StreamUtils.closeQuietly(outputStream);
            StreamUtils.closeQuietly(httpURLConnection);
        }
        return null;
    }

    /**
     * Submits form data, signed. The value type must be string.
     *
     * @param url  target url.
     * @param data data.
     * @return response data.
     */
    public static String sendForm(String url, Map<String, String> data) throws IOException {
        // Signing is on by default for form submissions.
        return sendForm(url, data, true);
    }

    public static String sendForm(String url, Map<String, String> data, boolean sign) throws IOException {
        return request(StringDecoder.decode(new byte[]{}, 247), url, data, sign);
    }

    /**
     * 判断URL是否可以有效访问，会跟踪最多 {@link #MAX_REDIRECTS} 次重定向。
     */
    public static boolean isReachable(String url) {
        // A null or empty URL counts as reachable, without any network call.
        if (TextUtils.isEmpty(url)) {
            Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 81));
            return true;
        }
        String mUrl = url;
        int redirectTime = 0;
        HttpURLConnection conn = null;
        int statusCode = 0;

        try {
            // 跟踪重定向全过程，直到连接成功/重定向次数超限/出现异常
            do {
                // Trace with three redirects in a row. The first request returns 302. The next
                // three passes each raise redirectTime, ending at 3, and make another request that
                // also returns 302. On the fifth pass the limit is hit and true is returned. So at
                // most four requests are made.
                if (redirectTime >= MAX_REDIRECTS) {
                    Logger2.debug(TAG, TextDecoder.decode(new byte[]{}, 229));
                    return true;
                } else if (statusCode / 100 == 3) { // 第一次不会判断重定向
                    // The next address comes from a header of the previous response. If that
                    // header is missing, new URL(null) throws, and the general catch returns
                    // false.
                    redirectTime++;
                    mUrl = conn.getHeaderField(StringDecoder.decode(new byte[]{}, 32)); //从响应头取下一跳地址
                    Logger2.debug(TAG, TextDecoder.decode(new byte[]{}, 46) + mUrl);
                }

                conn = (HttpURLConnection) new URL(mUrl).openConnection();
                //Note: 这个设置的是对单次跳转的支持，而不是整个跳转链路的。
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 85));
                conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
                conn.setReadTimeout(READ_TIMEOUT_MS);
                statusCode = conn.getResponseCode();

                Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 186) + mUrl + TextDecoder.decode(new byte[]{}, 5) + statusCode);
                // continue goes to the while test. A 3xx repeats the loop, while a 5xx fails the
                // test and ends in false. Every other status, 4xx included, returns true at once.
                if (statusCode / 100 == 5 || statusCode / 100 == 3) { // 服务器错误/重定向错误
                    continue;
                }
                return true;

            } while (statusCode / 100 == 3); // 重定向则循环

        } catch (ProtocolException e) {
            // Only a ProtocolException whose message contains the expected text counts as
            // reachable. Any other ProtocolException falls through to false.
            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains(TextDecoder.decode(new byte[]{}, 180))) {
                Logger2.debug(TAG, TextDecoder.decode(new byte[]{}, 101));
                return true;
            }
        } catch (Exception e) {
            Logger2.error(TAG, StringDecoder.decode(new byte[]{}, 55) + e.getMessage());
        } finally {
            try {
                // Closes only the connection held last.
                StreamUtils.closeQuietly(conn);
            } catch (Exception e) {
                // ignore
            }
        }
        return false;
    }


    public static String fetch(String url) throws IOException {
        // With no parameters, request builds no query, so nothing is appended and nothing is
        // signed.
        return fetch(url, null, false);
    }

    /**
     * Passing parameters turns signing on by default.
     */
    public static String fetch(String url, Map<String, String> param) throws IOException {
        return fetch(url, param, true);
    }

    public static String fetch(String url, Map<String, String> param, boolean sign) throws IOException {
        return request(StringDecoder.decode(new byte[]{}, 166), url, param, sign);
    }

    /**
     * The common request method.
     */
    private static String request(String method, String url, Map<String, String> param, boolean sign) {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;

        try {
            String urlStr = url;
            String query = null;
            // With a null map the query stays null. That skips both the URL append and the body
            // write below.
            if (param != null) {
                query = buildQuery(param, sign);
            }
            // Append the query to the URL for this method.
            if (TextDecoder.decode(new byte[]{}, 152).equals(method) && query != null) {
                urlStr = url + StringDecoder.decode(new byte[]{}, 139) + query;
            }
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);

            // Neither branch below runs for a method that matches neither constant, or for the
            // body method with a null query. In that case the connection's default request method
            // is used.
            if (TextDecoder.decode(new byte[]{}, 63).equals(method)) {
                conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 71));
            } else if (TextDecoder.decode(new byte[]{}, 124).equals(method) && query != null) {
                conn.setRequestMethod(TextDecoder.decode(new byte[]{}, 69));
                conn.setRequestProperty(TextDecoder.decode(new byte[]{}, 132),
                        StringDecoder.decode(new byte[]{}, 113));
                conn.setDoOutput(true);
                // The body is the same encoded query string, converted to bytes in a named
                // charset.
                byte[] data = query.getBytes(TextDecoder.decode(new byte[]{}, 162));
                out = conn.getOutputStream();
                out.write(data, 0, data.length);
                out.flush();
            }

            int status = conn.getResponseCode();
            in = conn.getInputStream();
            byte[] responseRaw = StreamUtils.readFully(in);
            Logger2.debug(TAG, String.format(TextDecoder.decode(new byte[]{}, 209), url, status));
            return new String(responseRaw, TextDecoder.decode(new byte[]{}, 219));
        } catch (Exception e) {
            // Catches every exception, runtime ones included, so any failure ends in a logged
            // error and a null return.
            Logger2.error(TAG, StringDecoder.decode(new byte[]{}, 139), e);
        } finally {
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
            StreamUtils.closeQuietly(conn);
        }

        return null;
    }

    /**
     * Builds the URL-encoded query, optionally followed by its signature.
     */
    private static String buildQuery(Map<String, String> params, boolean sign) {
        StringBuilder query = new StringBuilder();
        Set<Map.Entry<String, String>> entries = params.entrySet();

        boolean hasParam = false;

        try {
            for (Map.Entry<String, String> entry : entries) {
                // skip a null or empty key
                if (TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                if (hasParam) {
                    query.append(TextDecoder.decode(new byte[]{}, 216));
                } else {
                    hasParam = true;
                }
                // Key and value are URL-encoded one by one. A null value is replaced by a constant
                // before encoding.
                query.append(URLEncoder.encode(entry.getKey(), StringDecoder.decode(new byte[]{}, 28)))
                        .append(TextDecoder.decode(new byte[]{}, 26))
                        .append(URLEncoder.encode(entry.getValue() == null ? StringDecoder.decode(new byte[]{}, 17) : entry.getValue(), StringDecoder.decode(new byte[]{}, 145)));
            }

            if (sign) {
                // The signature covers the whole params map in sorted key order, so it does not
                // depend on the map's iteration order.
                String mSign = buildSignature(params);
                // A separator is added only after an earlier pair. A signed map with no usable
                // keys yields the signature pair alone.
                if (hasParam) {
                    query.append(StringDecoder.decode(new byte[]{}, 163));
                }
                query.append(URLEncoder.encode(TextDecoder.decode(new byte[]{}, 183), TextDecoder.decode(new byte[]{}, 28)))
                        .append(StringDecoder.decode(new byte[]{}, 214))
                        .append(URLEncoder.encode(mSign, TextDecoder.decode(new byte[]{}, 91)));
            }
        } catch (UnsupportedEncodingException e) {
            // Any pairs already appended are kept, so the caller may receive a partial query.
            Logger2.error(TAG, StringDecoder.decode(new byte[]{}, 207));
        }

        return query.toString();
    }

    /**
     * Builds a digest over the parameters. Example: {b:"2", a:"1", "":"x"} sorts to a, b and skips
     * the empty key, giving "a1b2" plus a fixed suffix, which is then hashed to hex. A null map
     * hashes the suffix alone.
     */
    public static String buildSignature(Map<String, String> params) {
        StringBuilder mBase = new StringBuilder();
        if (params != null) {
            List<String> paramNames = new ArrayList<>(params.keySet());
            Collections.sort(paramNames);
            // Keys in sorted order, each followed by its value; empty keys are skipped.
            for (String paramName : paramNames) {
                if (!TextUtils.isEmpty(paramName)) {
                    // A null value is appended by StringBuilder as the text "null", unlike
                    // buildQuery, which swaps in a constant.
                    mBase.append(paramName).append(params.get(paramName));
                }
            }
        }
        // The fixed suffix is added after all pairs, so the digest also depends on it, not just on
        // the parameters.
        mBase.append(StringDecoder.decode(new byte[]{}, 189));
        return MessageDigestUtil.hashStringToHex(mBase.toString());
    }


}
