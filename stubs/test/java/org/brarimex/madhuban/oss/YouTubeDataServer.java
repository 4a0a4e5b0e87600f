// Stand-in for the YouTube Data API v3 server, which can't be reached here: an HTTP server on
// 127.0.0.1 that answers the two GETs that the app makes, playlists and playlistItems, from the
// playlists and videos that its caller gives it, and counts the requests it has answered.
package org.brarimex.madhuban.oss;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class YouTubeDataServer {
    private final HttpServer server;
    private final Map<String, String> playlistTitles = new HashMap<>();
    private final Map<String, String> publishedAt = new HashMap<>();
    private final Map<String, List<String>> videoTitles = new HashMap<>();
    /** The playlists and playlistItems requests answered so far. */
    public final AtomicInteger requests = new AtomicInteger();

    public YouTubeDataServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** The URL that ApiConfig.setApiBaseUrl takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/youtube/v3/";
    }

    /** A playlist published now; its video at index i has the id playlistId-i. */
    public void addPlaylist(String playlistId, String title, List<String> videos) {
        playlistTitles.put(playlistId, title);
        publishedAt.put(playlistId, Instant.now().toString());
        videoTitles.put(playlistId, videos);
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            if (!pair.isEmpty()) {
                query.put(parts[0], URLDecoder.decode(parts.length > 1 ? parts[1] : "", StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        JSONObject body = new JSONObject();
        int status = 200;
        try {
            if (path.endsWith("/playlists")) {
                requests.incrementAndGet();
                body = playlists(query);
            } else if (path.endsWith("/playlistItems")) {
                requests.incrementAndGet();
                body = playlistItems(query);
            } else {
                status = 404;
            }
        } catch (JSONException e) {
            status = 400;
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JSONObject playlists(Map<String, String> query) throws JSONException {
        JSONArray items = new JSONArray();
        for (String id : query.get("id").split(",")) {
            if (playlistTitles.containsKey(id) && items.length() < maxResults(query)) {
                items.put(new JSONObject().put("id", id)
                        .put("snippet", snippet(playlistTitles.get(id), id).put("publishedAt", publishedAt.get(id)))
                        .put("contentDetails", new JSONObject().put("itemCount", videoTitles.get(id).size())));
            }
        }
        return new JSONObject().put("kind", "youtube#playlistListResponse").put("items", items);
    }

    private JSONObject playlistItems(Map<String, String> query) throws JSONException {
        String playlistId = query.get("playlistId");
        List<String> videos = videoTitles.get(playlistId);
        // A page token is the index of the page's first video.
        int start = Integer.parseInt(query.getOrDefault("pageToken", "0"));
        int end = Math.min(videos.size(), start + maxResults(query));
        JSONArray items = new JSONArray();
        for (int i = start; i < end; i++) {
            String videoId = playlistId + "-" + i;
            items.put(new JSONObject().put("snippet",
                    snippet(videos.get(i), videoId).put("resourceId", new JSONObject().put("videoId", videoId))));
        }
        // Answers carry only kind, items and nextPageToken; the YouTube Data API also sends fields
        // such as etag and pageInfo.
        JSONObject body = new JSONObject().put("kind", "youtube#playlistItemListResponse").put("items", items);
        if (end < videos.size()) {
            body.put("nextPageToken", String.valueOf(end));
        }
        return body;
    }

    private JSONObject snippet(String title, String id) throws JSONException {
        // Thumbnail URLs point back at this server, which answers them with 404 and an empty JSON
        // body instead of an image, where the YouTube Data API gives image URLs on YouTube's own
        // hosts.
        JSONObject high = new JSONObject().put("url", baseUrl() + "thumbnails/" + id);
        return new JSONObject().put("title", title).put("thumbnails", new JSONObject().put("high", high));
    }

    /** 5 when not given, at most 50, as the real API. */
    private static int maxResults(Map<String, String> query) {
        return Math.min(50, Integer.parseInt(query.getOrDefault("maxResults", "5")));
    }
}
