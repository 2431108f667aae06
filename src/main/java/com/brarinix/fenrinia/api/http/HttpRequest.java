package com.brarinix.fenrinia.api.http;

import org.apache.http.HttpResponse;

/**
 * Wrapper for an HTTP request
 */
public interface HttpRequest {

    /**
     * Set a response handler for when the result is in
     * 
     * @param h
     */
    public void setHandler(ResponseHandler h);

    /**
     * Add a string param value pair
     * 
     * @param param
     * @param value
     */
    public void addParam(String param, String value);

    /**
     * Send and execute a request on the current thread (this method is SYNC)
     */
    public void send();

    /**
     * Send and execute a request on a different thread (ASYNC)
     */
    public void executeAsync();

    /**
     * Return the HTTP response
     * 
     * @return
     */
    public HttpResponse getResponse();

    /**
     * Cancel an asynchronous request
     */
    public void cancel();

    /**
     * Return the params as a single string
     * 
     * @return
     */
    public String getParamsString();
}
