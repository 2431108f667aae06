package com.brarinix.fenrinia.api.http;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The client HttpRequestImpl sends with; the request's interceptors are added to it per send.
 */
class InterceptingHttpClient extends DefaultHttpClient {
}
