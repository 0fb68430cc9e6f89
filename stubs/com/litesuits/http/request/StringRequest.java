/*
 * Stand-in for lite-http's StringRequest: a request whose result is the body as a String.
 */
package com.litesuits.http.request;

import com.litesuits.http.request.param.HttpParamModel;

public class StringRequest extends AbstractRequest<String> {

    public StringRequest(String url) {
        super(url, null);
    }

    public StringRequest(String url, HttpParamModel model) {
        super(url, model);
    }
}
