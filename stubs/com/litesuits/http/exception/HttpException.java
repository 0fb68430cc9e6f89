/*
 * Stand-in for lite-http's HttpException: why a request failed (its message is shown to the user).
 */
package com.litesuits.http.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause.toString(), cause);
    }
}
