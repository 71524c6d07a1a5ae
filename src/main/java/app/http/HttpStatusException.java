package app.http;

import java.io.IOException;

/**
 * Thrown when an HTTP request fails; the message includes the status code.
 */
public final class HttpStatusException extends IOException {

    private final int statusCode;

    /**
     * Uses a generic message, so getMessage() reads e.g. "Http request failed, status code: 404".
     */
    public HttpStatusException(int statusCode) {
        this("Http request failed", statusCode);
    }

    public HttpStatusException(String message, int statusCode) {
        this(message, statusCode, null);
    }

    public HttpStatusException(String message, int statusCode, Throwable cause) {
        // The status code is appended to the message and also kept in statusCode.
        super(message + ", status code: " + statusCode, cause);
        this.statusCode = statusCode;
    }

}
