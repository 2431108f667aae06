package com.brarinix.fenrinia.api.http;

/**
 * Sends a request on the thread that runs it.
 */
class RequestTask implements Runnable {
    private final HttpRequestImpl request;

    RequestTask(HttpRequestImpl request) {
        this.request = request;
    }

    @Override
    public void run() {
        // Sends on whatever thread calls run, so a new Thread or an executor keeps it off the
        // caller's.
        request.send();
    }
}
