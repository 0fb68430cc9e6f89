/*
 * Stand-in for lite-http's HttpListener: the callbacks of one request, every one empty until
 * overridden; with runOnUiThread (the default) they are called on the main thread.
 */
package com.litesuits.http.listener;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.response.Response;

public abstract class HttpListener<Data> {

    private final boolean runOnUiThread;

    public HttpListener() {
        this(true, false, false);
    }

    /** The stand-in reads no progress, so the two notify flags change nothing. */
    public HttpListener(boolean runOnUiThread, boolean readingNotify, boolean uploadingNotify) {
        this.runOnUiThread = runOnUiThread;
    }

    public boolean isRunOnUiThread() {
        return runOnUiThread;
    }

    public void onStart(AbstractRequest<Data> request) {
    }

    /**
     * This stub never calls it; lite-http calls it while a request body is being sent.
     */
    public void onUploading(AbstractRequest<Data> request, long total, long len) {
    }

    public void onSuccess(Data data, Response<Data> response) {
    }

    public void onFailure(HttpException e, Response<Data> response) {
    }

    public void onEnd(Response<Data> response) {
    }
}
