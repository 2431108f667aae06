package com.brarinix.fenrinia.api.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.settings.SettingsStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Wrapper for an Http Request<br/>
 * <br/>
 * Can be used in two modes
 * <ul>
 * <li>Synchronous
 * <li>Asynchronous
 * </ul>
 */
final class HttpRequestImpl implements HttpRequest {

    // Fields/properties names
    private final String deviceIdKey = "deviceId";
    private final String deviceKeyKey = "deviceKey";
    private final String tokenKey = "token";
    private final String packageKey = "package";
    private final String versionKey = "version";
    private final String platformKey = "zmPlatform";
    
    // Variables
    private List params;
    private String url;
    private ResponseHandler handler = null;
    private HttpResponse response = null;
    private SettingsStore preferences = null;
    private Context context;
    private volatile boolean cancelled = false;
    private HttpRequestInterceptor requestInterceptor;
    private HttpResponseInterceptor responseInterceptor;
    

    /**
     * Create the Request object with the default
     * parameters and a response Handler
     * 
     * @param c
     *            Context in which the handler methods will execute
     * @param reportUrl    
     *          The URL to send the request to
     *          
     */
    HttpRequestImpl(Context c, String reportUrl) {

        // Both interceptors hold this request, so they see its state on every send.
        requestInterceptor = new RequestInterceptorImpl(this);
        responseInterceptor = new ResponseInterceptorImpl(this);
        this.context = c;
        preferences = SettingsFactory.create(c);
        url = reportUrl;
        
        // Default params
        params = new ArrayList();
        // These defaults go out on every send, in this order: token, deviceId, deviceKey, package,
        // zmPlatform, then version when it can be found.
        addParam(tokenKey, preferences.getSetting("httpToken"));
        addParam(deviceIdKey, preferences.getSetting("deviceId"));
        addParam(deviceKeyKey, preferences.getSetting("deviceKey"));
        addParam(packageKey, context.getPackageName());

        // Add client version
        addParam(platformKey, "android-v16");
        // The version is optional. If the package lookup fails, the request is still sent without
        // it.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            addParam(versionKey, info.versionName);
        }
        catch (Exception e) {
            // The version param is left out
        }
    }

    /**
     * Set the handler for this request
     * 
     * @param h The handler
     */
    @Override
    public final void setHandler(ResponseHandler h) {
        // The handler gets this request's context, which it needs for its settings. A null handler
        // throws here.
        handler = h;
        handler.setContext(context);
    }

    @Override
    public final void addParam(String param, String value) {
        // Pairs only accumulate. A name added twice is sent twice.
        params.add(new BasicNameValuePair(param, value));
    }

    /**
     * Internal Http POST method, executed asynchronously
     */
    @Override
    public final void executeAsync() {
        // Each call starts a new thread and returns at once.
        Runnable r = new RequestTask(this);
        Thread t = new Thread(r);
        t.start();
    }

    /**
     * Synchronous send, internal use only
     */
    @Override
    public final void send() {
        // A new client is built per send, with both interceptors attached.
        InterceptingHttpClient httpClient = new InterceptingHttpClient();
        httpClient.addRequestInterceptor(requestInterceptor);
        httpClient.addResponseInterceptor(responseInterceptor);

        HttpPost httppost = new HttpPost(url);

        try {
            // create a UrlEncodedFormEntity containing our parameters
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");

            httppost.setEntity(entity);

            // Execute HTTP Post Request
            response = httpClient.execute(httppost);

            // Cancelling does not stop the POST. The response is still stored, and only the body
            // reading and the handler are skipped.
            if (!cancelled) {
                // Read the response entity
                String resp = EntityUtils.toString(response.getEntity());

                // With no handler, the body is read and discarded.
                if (handler != null) {
                    // Pass the handler the response body as JSON
                    handler.setJsonBody(resp);
                    // Move the work to the handler
                    handler.run();
                }
            }
        }
        catch (ClientProtocolException e) {
            // there was a problem protocol
            if (handler != null) {
                handler.onProtocolError();
            }
        }
        catch (IOException e) {
            // there was a problem reading stream
            if (handler != null) {
                handler.onIoError();
            }
        }
        catch (Exception e) {
            // Any other failure is reported to the handler as a protocol error.
            e.printStackTrace();
            if (handler != null) {
                handler.onProtocolError();
            }
        }

    }

    /**
     * This request was cancelled
     */
    @Override
    public final void cancel() {
        // This is only checked after execute returns.
        cancelled = true;
    }

    @Override
    public final HttpResponse getResponse() {
        return response;
    }

    /**
     * Return the params as a single string
     * 
     * @return
     */
    @Override
    public final String getParamsString() {
        // Example result: "params: token:abc, deviceId:7, ", always with a trailing ", ".
        String ret = "params: ";
        Iterator<NameValuePair> i = params.iterator();
        while (i.hasNext()) {
            NameValuePair p = i.next();
            ret += p.getName() + ":" + p.getValue() + ", ";
        }

        return ret;
    }

}
