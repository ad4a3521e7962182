package app.config;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.registry.cache.base.singleton.Singleton;

import sdk.common.text.codec.strings.Strings;
import sdk.common.text.codec.strings.TextCodec;
import sdk.core.platform.base.init.Initializer;
import sdk.core.platform.base.util.LogUtil;
import sdk.core.platform.channel.config.ClassLookup;

public class AdEvent extends Singleton {

    public CopyOnWriteArrayList<String> queue = new CopyOnWriteArrayList<>();
    public OkHttpClient client = null;
    public boolean initialized = false;
    public String reportUrl;

    public AdEvent() {
        new Initializer();
        reportUrl = "";
    }

    public static AdEvent getShared() {
        AdEvent adEvent = (AdEvent) getInstance(AdEvent.class);
        adEvent.init();
        return adEvent;
    }

    public static void dispatch(AdEvent adEvent, String content) {
        adEvent.send(content);
    }

    public final void init() {
        if (!initialized) {
            initialized = true;
            client = new OkHttpClient();
            OkHttpClient.Builder builder = client.newBuilder();
            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(10, TimeUnit.SECONDS);
            builder.writeTimeout(10, TimeUnit.SECONDS);
            builder.proxy(Proxy.NO_PROXY);
            startWorker();
        }
    }

    // Polls the queue every 10 ms and sends the oldest pending message.
    public void startWorker() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                while (true) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (queue.size() > 0) {
                        dispatch(AdEvent.this, queue.remove(0));
                    }
                }
            }
        }.start();

    }

    // Posts the message, at most three times, until the server answers 200; any error stops it.
    public final void send(String content) {
        RequestBody body = null;
        try {
            body = RequestBody.create(MediaType.parse(Strings.decode(new byte[]{}, 45)), content.getBytes());

            int retry = 3;
            while (retry > 0) {
                try {
                    Request.Builder builder = new Request.Builder();
                    builder.url(getReportUrl());
                    builder.post(body);
                    Request request = builder.build();
                    Response response = client.newCall(request).execute();
                    int code = response.code();
                    String message = response.body().string();
                    response.close();
                    LogUtil.i(Strings.decode(new byte[]{}, 11), Strings.decode(new byte[]{}, 24) + message);
                    if (code == HttpURLConnection.HTTP_OK) {
                        return;
                    }
                    retry--;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    return;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void postMessage(String content) {
        queue.add(content);
    }

    // Uses the configured address when one is set, otherwise the built-in default.
    public final String getReportUrl() {
        if (TextUtils.isEmpty(reportUrl) && ClassLookup.getConfig().getSource() != null && !TextUtils.isEmpty(ClassLookup.getConfig().getSource().getValue(TextCodec.decode(new byte[]{}, 23), ""))) {
            reportUrl = ClassLookup.getConfig().getSource().getValue(Strings.decode(new byte[]{}, 60), "");
        }
        if (TextUtils.isEmpty(reportUrl)) {
            return TextCodec.decode(new byte[]{}, 37);
        }
        return reportUrl;
    }
}
