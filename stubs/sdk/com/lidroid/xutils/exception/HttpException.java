/* Stand-in for xUtils 2's HttpException: a failed call (network error or non-2xx status). */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
