/*
 * Stand-in for android.net.http.AndroidHttpClient of Android's org.apache.http.legacy library,
 * which no registry serves: a DefaultHttpClient of the Apache HttpClient 4.0 API (provided) that
 * sends the given user agent. Only the pre-SDK 9 branch of VolleyQueue uses it.
 */
package android.net.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient {
    public static HttpClient newInstance(String userAgent) {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
        return client;
    }
}
