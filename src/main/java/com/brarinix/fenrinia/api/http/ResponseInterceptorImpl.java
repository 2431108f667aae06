package com.brarinix.fenrinia.api.http;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.protocol.HttpContext;

/**
 * Unpacks a gzip-compressed reply, so the handler reads plain text.
 */
class ResponseInterceptorImpl implements HttpResponseInterceptor {
    private final HttpRequestImpl request;

    ResponseInterceptorImpl(HttpRequestImpl request) {
        this.request = request;
    }

    @Override
    public void process(HttpResponse response, HttpContext httpContext) {
        HttpEntity entity = response.getEntity();
        // A reply with no body or no Content-Encoding passes through as it came.
        if (entity == null || entity.getContentEncoding() == null) {
            return;
        }
        Header encoding = entity.getContentEncoding();
        for (HeaderElement element : encoding.getElements()) {
            // Matched without regard to case. Any other encoding is left packed.
            if (element.getName().equalsIgnoreCase("gzip")) {
                response.setEntity(new GzipDecompressingEntity(entity));
                // Returns at the first gzip element, so the body is never wrapped twice.
                return;
            }
        }
    }
}
