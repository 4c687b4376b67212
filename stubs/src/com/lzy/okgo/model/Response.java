// Stand-in for the OkGo HTTP library's response model, which no registry serves: the HTTP status,
// its message and the converted body handed to the callbacks.
package com.lzy.okgo.model;

public class Response<T> {
    private final int code;
    private final String message;
    private final T body;

    public Response(int code, String message, T body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    /** Responses are never served from a cache here. */
    public boolean isFromCache() {
        return false;
    }
}
