/*
 * Stand-in for lite-http's Response: what came back for one request.
 */
package com.litesuits.http.response;

import android.util.Log;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.AbstractRequest;

public class Response<T> {

    private final AbstractRequest<T> request;
    public int httpStatus;
    public String rawString;
    public T result;
    public HttpException exception;

    public Response(AbstractRequest<T> request) {
        this.request = request;
    }

    public void printInfo() {
        Log.i("LiteHttp", "url: " + request.getFullUri() + "\nstatus: " + httpStatus
                + "\nresult: " + rawString + (exception == null ? "" : "\nerror: " + exception));
    }
}
