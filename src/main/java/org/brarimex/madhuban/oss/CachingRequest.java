package org.brarimex.madhuban.oss;

import com.a.a.k;
import com.a.a.m;
import com.a.a.o;
import com.a.a.t;

/**
 * Request that caches every successful response for fixed times, whatever cache headers the server
 * sends.
 */
public class CachingRequest extends m {
    private final o.b<k> listener;
    private final o.a errorListener;

    public CachingRequest(int method, String url, o.b<k> listener, o.a errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    protected o<k> a(k response) {
        com.a.a.b.a entry = com.a.a.a.g.a(response);
        // With no entry from the headers, a fresh one is built so the fixed times below still
        // apply.
        if (entry == null) {
            entry = new com.a.a.b.a();
        }
        long now = System.currentTimeMillis();

        // 5 hours = 18,000,000 ms; after that a cached hit is served and also refreshed.
        long cacheHitButRefreshed = 5 * 60 * 60 * 1000; // in 5 hours
        // 24 hours = 86,400,000 ms; the int product stays below Integer.MAX_VALUE.
        long cacheExpired = 24 * 60 * 60 * 1000; // in 24 hours
        long softExpire = now + cacheHitButRefreshed;
        long ttl = now + cacheExpired;


        entry.a = response.b;
        entry.f = softExpire;
        entry.e = ttl;
        String headerValue;

        // Date and Last-Modified are stored only when present.
        headerValue = response.c.get("Date");
        if (headerValue != null) {
            entry.c = com.a.a.a.g.a(headerValue);
        }

        headerValue = response.c.get("Last-Modified");
        if (headerValue != null) {
            entry.d = com.a.a.a.g.a(headerValue);
        }

        entry.g = response.c;
        return o.a(response, entry);
    }

    @Override
    protected t a(t error) {
        return super.a(error);
    }

    @Override
    protected void a(Object response) {
        notifyListener((k) response);
    }

    protected void notifyListener(k response) {
        listener.a(response);
    }

    @Override
    public void b(t error) {
        errorListener.a(error);
    }
}
