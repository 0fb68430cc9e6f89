/*
 * Stand-in for com.litesuits.http.LiteHttp (lite-http, not served by the registries here):
 * every request is handed on to okhttp3 through one OkHttpClient, and the listener is called
 * back on the main thread.
 */
package com.litesuits.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.response.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Unlike lite-http, which sends each request with its own method, parses the body with the
 * request's data parser and retries up to the configured count, this stub always sends a GET,
 * hands the raw body text over as the result whatever T is, and uses the retry count only to
 * switch okhttp's connection retry on or off.
 */
public class LiteHttp {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private final HttpConfig config;

    LiteHttp(HttpConfig config) {
        this.config = config;
    }

    public static HttpConfig build(Context context) {
        return new HttpConfig(context);
    }

    /** The one client every LiteHttp call goes through (its dispatcher tells what is in flight). */
    public static OkHttpClient getOkHttpClient() {
        return client;
    }

    public HttpConfig getConfig() {
        return config;
    }

    public <T> void executeAsync(final AbstractRequest<T> request) {
        final HttpListener<T> listener = request.getHttpListener();
        final Response<T> response = new Response<>(request);
        deliver(listener, () -> listener.onStart(request));
        final Request.Builder builder;
        try {
            builder = new Request.Builder().url(request.getFullUri()).get();
        } catch (IllegalArgumentException e) {
            fail(listener, new HttpException(e), response);
            return;
        }
        if (config.userAgent != null) {
            builder.header("User-Agent", config.userAgent);
        }
        // a derived client shares the dispatcher and connection pool of the one client
        OkHttpClient c = client.newBuilder()
                .connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(config.socketTimeout, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(config.maxRetryTimes > 0)
                .build();
        c.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, new HttpException(e), response);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response r) {
                try {
                    response.httpStatus = r.code();
                    response.rawString = r.body().string();
                    if (!r.isSuccessful()) {
                        fail(listener, new HttpException("HTTP " + r.code()), response);
                        return;
                    }
                    @SuppressWarnings("unchecked")
                    T result = (T) response.rawString;
                    response.result = result;
                    deliver(listener, () -> {
                        listener.onSuccess(result, response);
                        listener.onEnd(response);
                    });
                } catch (IOException e) {
                    fail(listener, new HttpException(e), response);
                } finally {
                    r.close();
                }
            }
        });
    }

    private static <T> void fail(final HttpListener<T> listener, final HttpException e, final Response<T> response) {
        response.exception = e;
        deliver(listener, () -> {
            listener.onFailure(e, response);
            listener.onEnd(response);
        });
    }

    private static void deliver(HttpListener<?> listener, Runnable r) {
        if (listener == null) {
            return;
        }
        if (listener.isRunOnUiThread()) {
            main.post(r);
        } else {
            r.run();
        }
    }
}
