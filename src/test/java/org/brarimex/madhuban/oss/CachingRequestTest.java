/*
 * Checks that CachingRequest builds a Volley cache entry for any response, even one whose
 * Cache-Control header says no-cache. The body is kept as is, the entry goes soft-stale five hours
 * and hard-stale a day after parsing, and the server and last-modified times come from the Date
 * and Last-Modified headers or stay 0 when those headers are absent.
 */
package org.brarimex.madhuban.oss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CachingRequestTest {
    private static final long HOUR = 60 * 60 * 1000L;

    @Test
    public void cachesEveryResponseFiveHoursSoftAndADayHard() {
        CachingRequest request = new CachingRequest(Request.Method.GET, "http://127.0.0.1/", null, null);
        byte[] data = "{}".getBytes();
        Map<String, String> headers = new HashMap<>();
        headers.put("Cache-Control", "no-cache");

        // The clock is read on both sides of the parse, so a soft TTL of now plus 5 × 3,600,000 ms
        // must fall between the two readings; the second response reuses the earlier lower bound,
        // since time only moves on.
        long before = System.currentTimeMillis();
        Cache.Entry uncacheable = request.parseNetworkResponse(new NetworkResponse(200, data, headers, false)).cacheEntry;
        long after = System.currentTimeMillis();
        assertSame(data, uncacheable.data);
        assertTrue(uncacheable.softTtl >= before + 5 * HOUR && uncacheable.softTtl <= after + 5 * HOUR);
        assertTrue(uncacheable.ttl >= before + 24 * HOUR && uncacheable.ttl <= after + 24 * HOUR);
        assertEquals(0, uncacheable.serverDate);
        assertEquals(0, uncacheable.lastModified);

        headers.clear();
        headers.put("Date", "Sun, 06 Nov 1994 08:49:37 GMT");
        headers.put("Last-Modified", "Sat, 05 Nov 1994 08:49:37 GMT");
        Cache.Entry dated = request.parseNetworkResponse(new NetworkResponse(200, data, headers, false)).cacheEntry;
        // Both headers parse to epoch milliseconds, and the two values stand 86,400,000 ms, one
        // day, apart.
        assertEquals(784111777000L, dated.serverDate);
        assertEquals(784025377000L, dated.lastModified);
        assertTrue(dated.softTtl >= before + 5 * HOUR && dated.ttl >= before + 24 * HOUR);
        assertSame(headers, dated.responseHeaders);
    }
}
