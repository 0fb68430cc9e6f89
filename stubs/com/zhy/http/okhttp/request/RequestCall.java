/*
 * Stand-in for okhttputils' RequestCall: posts the form with okhttp3 and calls the callback back
 * on the main thread.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final String url;
    private final Map<String, String> params;

    public RequestCall(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    /**
     * The id given to the callback is always 0, where okhttputils passes the id set on the request
     * builder.
     */
    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        final Call call;
        try {
            call = OkHttpUtils.getInstance().getOkHttpClient()
                    .newCall(new Request.Builder().url(url).post(form.build()).build());
        } catch (final IllegalArgumentException e) {
            main.post(() -> callback.onError(null, e, 0));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                main.post(() -> callback.onError(c, e, 0));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    final String body = response.body().string();
                    if (response.isSuccessful()) {
                        main.post(() -> callback.onResponse(body, 0));
                    } else {
                        main.post(() -> callback.onError(c, new IOException("request failed: " + response.code()), 0));
                    }
                } catch (final IOException e) {
                    main.post(() -> callback.onError(c, e, 0));
                } finally {
                    response.close();
                }
            }
        });
    }
}
