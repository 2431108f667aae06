package com.brarinix.fenrinia.api.http;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Asks the server for a gzip-compressed reply.
 */
class RequestInterceptorImpl implements HttpRequestInterceptor {
    private final HttpRequestImpl request;

    RequestInterceptorImpl(HttpRequestImpl request) {
        this.request = request;
    }

    @Override
    public void process(HttpRequest httpRequest, HttpContext httpContext) {
        // An Accept-Encoding the caller set is kept; addHeader alone would send a second one
        // beside it.
        if (!httpRequest.containsHeader("Accept-Encoding")) {
            httpRequest.addHeader("Accept-Encoding", "gzip");
        }
    }
}
