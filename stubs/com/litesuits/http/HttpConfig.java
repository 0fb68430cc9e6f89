/*
 * Stand-in for lite-http's HttpConfig: the settings LiteHttp.build(context)... create() and
 * getConfig() take. The stand-in applies the timeouts, the retry count and the user agent; it
 * keeps no statistics and does not look at the network first (without one, okhttp fails and the
 * listener's onFailure is called just the same).
 */
package com.litesuits.http;

import android.content.Context;

public class HttpConfig {

    String userAgent;
    int socketTimeout = 20000, connectTimeout = 20000, maxRetryTimes = 3;

    HttpConfig(Context context) {
    }

    /**
     * The flag is ignored here; in lite-http it turns its request logging on or off.
     */
    public HttpConfig setDebugged(boolean debugged) {
        return this;
    }

    public HttpConfig setDetectNetwork(boolean detectNetwork) {
        return this;
    }

    public HttpConfig setDoStatistics(boolean doStatistics) {
        return this;
    }

    public HttpConfig setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public HttpConfig setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
        return this;
    }

    public HttpConfig setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public HttpConfig setDefaultMaxRetryTimes(int maxRetryTimes) {
        this.maxRetryTimes = maxRetryTimes;
        return this;
    }

    public LiteHttp create() {
        return new LiteHttp(this);
    }
}
