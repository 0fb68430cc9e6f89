/*
 * Stand-in for okhttputils' PostFormBuilder: collects the url and the form fields of a post.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public class PostFormBuilder {

    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    /**
     * Merges these into the fields already added, where okhttputils' builder replaces its map
     * instead.
     */
    public PostFormBuilder params(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    public RequestCall build() {
        return new RequestCall(url, params);
    }
}
