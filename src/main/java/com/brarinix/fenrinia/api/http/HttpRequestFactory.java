package com.brarinix.fenrinia.api.http;

import android.content.Context;

import com.brarinix.fenrinia.api.util.CallerValidator;

/**
 * Factory for creating HTTP requests
 */
public final class HttpRequestFactory {

   
    /**
     * Create {@link HttpRequest} object.
     * @param c
     *      the application context.
     * @param url
     *      the URL to use to send the request to.
     * @return 
     *      the created {@link HttpRequest} object.
     * @throws DaoException .
     */
    public static HttpRequest create(Context c, String url) 
    throws com.brarinix.fenrinia.api.exception.DaoException {
        // The caller check against this package name runs before any request object is built.
        CallerValidator.assertCalledFrom(HttpRequestFactory.class.getPackage().getName());
        return new HttpRequestImpl(c, url);
    }
}
