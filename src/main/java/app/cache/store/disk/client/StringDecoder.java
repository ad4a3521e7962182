package app.cache.store.disk.client;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.cache.store.disk.log.Logger2;
import app.util.logger.internal.client.RequestConfig;
import app.store.store.disk.disk.StringPool;
import app.store.store.disk.disk.StringTable;

/**
 * Client wrapper for OkHttp-based network calls.
 *
 * <p>The class provides synchronous and asynchronous HTTP helpers, configures
 * client timeouts and proxy settings via {@link RequestConfig}, and produces
 * {@link AdEvent} objects that capture response status, message and body.</p>
 *
 * <p>Note: methods perform network operations and should be called from
 * background threads unless explicitly documented as asynchronous.</p>
 */
public class StringDecoder {

    /**
     * Shared singleton instance of {@link StringDecoder}.
     */
    public static StringDecoder instance;
    /**
     * Initial code value used when reporting network failures.
     */
    public static int failureCode = -1;
    /**
     * Logger tag string used by {@link app.cache.store.disk.log.Logger2} when emitting messages.
     */
    public static String tag = "HttpClientManager";
    /**
     * Underlying OkHttp client used to execute requests.
     */
    public OkHttpClient client;
    /**
     * Holds SDK configuration values such as timeouts and ping address.
     */
    public RequestConfig config;
    public static ReentrantLock lock = new ReentrantLock();

    /**
     * Returns the singleton instance of {@link StringDecoder}.
     *
     * <p>This method uses a {@link java.util.concurrent.locks.ReentrantLock}
     * to guard lazy initialization.</p>
     *
     * @return the singleton {@link StringDecoder} instance
     */
    public static StringDecoder getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new StringDecoder();
            }
            lock.unlock();
        }
        return instance;
    }

    public StringDecoder() {
        try {
            config = new RequestConfig();

            OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
            okHttpClient.connectTimeout(config.connectTimeout, TimeUnit.SECONDS);
            okHttpClient.readTimeout(config.readTimeout, TimeUnit.SECONDS);
            okHttpClient.writeTimeout(config.writeTimeout, TimeUnit.SECONDS);
            okHttpClient.proxy(Proxy.NO_PROXY);
            client = okHttpClient.build();

        } catch (Exception e) {
            // initialization failed; client stays null
        }
    }

    /**
     * Returns the logging tag used for SDK log messages.
     *
     * @return the log tag string
     */
    public static String getTag() {
        return tag;
    }

    /**
     * Posts a request body to the specified URL synchronously and returns an
     * {@link AdEvent} describing the response.
     *
     * @param url the target URL to post to
     * @param json the payload encapsulated in {@link RequestBody}
     * @return {@link AdEvent} containing HTTP code, message and response body bytes
     */
    public AdEvent postJsonLogged(String url, RequestBody json) {
        Logger2.info(tag, StringPool.decode(new byte[]{}, 94) + url + StringPool.decode(new byte[]{}, 98) + json.toString());
        Request.Builder request = new Request.Builder();
        request.url(url);
        request.post(json);

        Request build = request.build();
        AdEvent adEvent = new AdEvent();
        try {
            Response execute = client.newCall(build).execute();
            adEvent.setCode(execute.code());
            adEvent.setMessage(execute.message());
            adEvent.setBodyBytes(execute.body().bytes());
        } catch (Exception exception) {
            Logger2.error(tag, exception.getMessage());
        }
        return adEvent;
    }

    /**
     * Posts raw bytes to the specified URL synchronously and returns an
     * {@link AdEvent} describing the response.
     *
     * @param url the target URL to post to
     * @param json raw byte payload to send
     * @return {@link AdEvent} containing HTTP code, message and response body bytes
     */
    public AdEvent postBytesLogged(String url, byte[] json) {
        return postJsonLogged(url, RequestBody.create(MediaType.parse(StringPool.decode(new byte[]{}, 209)), json));
    }

    /**
     * Posts a text payload to the specified URL synchronously and returns an
     * {@link AdEvent} describing the response.
     *
     * @param url the target URL to post to
     * @param json text payload as a {@link String}
     * @return {@link AdEvent} containing HTTP code, message and response body
     */
    public AdEvent postText(String url, String json) {
        return postJson(url, RequestBody.create(MediaType.parse(StringPool.decode(new byte[]{}, 192)), json));
    }

    /**
     * Posts raw bytes to the specified URL synchronously and returns an
     * {@link AdEvent} describing the response.
     *
     * @param url the target URL to post to
     * @param json raw byte payload to send
     * @return {@link AdEvent} containing HTTP code, message and response body
     */
    public AdEvent postBytes(String url, byte[] json) {
        return postJson(url, RequestBody.create(MediaType.parse(StringPool.decode(new byte[]{}, 93)), json));
    }

    public AdEvent postJson(String url, RequestBody json) {
        Logger2.info(tag, StringPool.decode(new byte[]{}, 210) + url + StringTable.decode(new byte[]{}, 50) + json.toString());
        Request.Builder request = new Request.Builder();
        request.url(url);
        request.post(json);

        Request build = request.build();
        AdEvent adEvent = new AdEvent();
        try {
            Response execute = client.newCall(build).execute();
            adEvent.setCode(execute.code());
            adEvent.setMessage(execute.message());
            adEvent.setBody(execute.body().string());
        } catch (Exception exception) {
            Logger2.error(tag, exception.getMessage());
        }

        return adEvent;
    }

    /**
     * Performs a synchronous HTTP GET and returns an {@link AdEvent} containing
     * the response details.
     *
     * @param url the target URL
     * @return {@link AdEvent} with HTTP code, message and body (may be empty)
     */
    public AdEvent get(String url) {
        return get(url, null);
    }

    /**
     * Performs a synchronous HTTP GET with optional query parameters and
     * returns a populated {@link AdEvent}.
     *
     * @param url the target URL
     * @param bodyMap optional query parameters map
     * @return {@link AdEvent} containing response information
     */
    public AdEvent get(String url, Map<String, String> bodyMap) {
        Request.Builder request = new Request.Builder();
        request.url(buildUrl(url, bodyMap));
        request.get();
        Request build = request.build();

        AdEvent adEvent = new AdEvent();
        try {
            Response execute = client.newCall(build).execute();
            adEvent.setCode(execute.code());
            adEvent.setMessage(execute.message());
            adEvent.setBody(execute.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adEvent;
    }

    /**
     * Performs an asynchronous GET request and invokes the provided
     * {@link Placeholder.Callback} on completion.
     *
     * @param url the target URL
     * @param bodyMap optional query parameters map
     * @param apiCallback callback to receive response callbacks (may be null)
     * @param requestTag an identifier set on the request
     */
    public void getAsync(String url, Map<String, String> bodyMap, final Placeholder.Callback apiCallback, String requestTag) {

        try {

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(buildUrl(url, bodyMap));
            requestBuilder.tag(requestTag);
            requestBuilder.get();

            Request request = requestBuilder.build();
            final AdEvent adEvent = new AdEvent();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger2.info(getTag(), StringTable.decode(new byte[]{}, 250) + e.toString());
                    if (apiCallback != null) {
                        adEvent.setCode(failureCode);
                        adEvent.setMessage(e.getMessage());
                        apiCallback.onResponse(adEvent);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Logger2.info(getTag(), StringPool.decode(new byte[]{}, 190) + response.toString());
                    if (apiCallback != null) {
                        adEvent.setCode(response.code());
                        adEvent.setMessage(response.message());
                        adEvent.setBody(response.body().string());
                        apiCallback.onResponse(adEvent);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Appends the map entries to the URL as query parameters.
    public final String buildUrl(String url, Map<String, String> bodyMap) {
        if (bodyMap == null)
            return url;
        StringBuilder builder = new StringBuilder(url);
        boolean isFirst = true;

        for (Map.Entry<String, String> entry : bodyMap.entrySet()) {
            if (isFirst && !url.contains(StringTable.decode(new byte[]{}, 197))) {
                builder.append(StringTable.decode(new byte[]{}, 91));
                builder.append(entry.getKey());
                builder.append(StringTable.decode(new byte[]{}, 243));
                builder.append(entry.getValue());
                isFirst = false;
            }

            builder.append(StringPool.decode(new byte[]{}, 79));
            builder.append(entry.getKey());
            builder.append(StringTable.decode(new byte[]{}, 105));
            builder.append(entry.getValue());
        }
        return builder.toString();
    }
}
