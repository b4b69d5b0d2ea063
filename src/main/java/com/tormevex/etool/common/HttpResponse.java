package com.tormevex.etool.common;

/**
 * The body of an answered request.
 */
public class HttpResponse {
    private final String content;

    public HttpResponse(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
