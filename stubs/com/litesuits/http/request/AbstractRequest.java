/*
 * Stand-in for lite-http's AbstractRequest: a GET to a URL, with the fields of its
 * HttpParamModel added as query parameters, and the listener that gets its result.
 */
package com.litesuits.http.request;

import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.param.HttpParamModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import okhttp3.HttpUrl;

public abstract class AbstractRequest<T> {

    private final String url;
    private final HttpParamModel paramModel;
    private HttpListener<T> httpListener;

    protected AbstractRequest(String url, HttpParamModel paramModel) {
        this.url = url;
        this.paramModel = paramModel;
    }

    @SuppressWarnings("unchecked")
    public AbstractRequest<T> setHttpListener(HttpListener<? super T> httpListener) {
        this.httpListener = (HttpListener<T>) httpListener;
        return this;
    }

    public HttpListener<T> getHttpListener() {
        return httpListener;
    }

    /** The URL with the model's fields as query parameters (throws on a malformed URL). */
    public String getFullUri() {
        HttpUrl.Builder b = HttpUrl.get(url).newBuilder();
        for (Class<?> c = paramModel == null ? Object.class : paramModel.getClass();
             c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object v = f.get(paramModel);
                    if (v != null) {
                        b.addQueryParameter(f.getName(), v.toString());
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return b.build().toString();
    }
}
