/*
 * A Volley request that hands the raw NetworkResponse to a listener and caches every response for
 * fixed periods, ignoring the server's caching rules. Volley calls parseNetworkResponse off the
 * main thread to build the result and its cache entry, then deliverResponse or deliverError passes
 * it to the listeners given to the constructor.
 */
package org.brarimex.madhuban.oss;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

public class CachingRequest extends Request {
    private final Response.Listener<NetworkResponse> listener;
    private final Response.ErrorListener errorListener;

    public CachingRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        // parseCacheHeaders returns null when the headers forbid caching; a new entry lets the
        // response be cached anyway.
        if (entry == null) {
            entry = new Cache.Entry();
        }
        long now = System.currentTimeMillis();

        // Past softTtl Volley serves the cached copy and refreshes it; past ttl it fetches again.
        // With now = T ms, softTtl is T + 18,000,000 and ttl is T + 86,400,000.
        long cacheHitButRefreshed = 5 * 60 * 60 * 1000; // in 5 hours
        long cacheExpired = 24 * 60 * 60 * 1000; // in 24 hours
        long softExpire = now + cacheHitButRefreshed;
        long ttl = now + cacheExpired;


        entry.data = response.data;
        entry.softTtl = softExpire;
        entry.ttl = ttl;
        String headerValue;

        headerValue = response.headers.get("Date");
        if (headerValue != null) {
            entry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }

        headerValue = response.headers.get("Last-Modified");
        if (headerValue != null) {
            entry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }

        entry.responseHeaders = response.headers;
        // The response is its own result, which deliverResponse casts back to NetworkResponse.
        return Response.success(response, entry);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        return super.parseNetworkError(error);
    }

    @Override
    protected void deliverResponse(Object response) {
        notifyListener((NetworkResponse) response);
    }

    protected void notifyListener(NetworkResponse response) {
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        errorListener.onErrorResponse(error);
    }
}
