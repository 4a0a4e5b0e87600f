/*
 * A video record built from one playlist item, whose title can be cleaned by configured regex
 * filters.
 */
package org.brarimex.madhuban.oss;

import java.util.regex.Pattern;

/**
 * A video of a playlist: title, thumbnail URL and video id
 */
public class VideoItem {
    private String title;
    private String thumbnailUrl;
    private String videoId;


    public VideoItem() {
    }

    public VideoItem(String title, String thumbnailUrl, String videoId) {
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
        this.videoId = videoId;

    }

    /**
     * Removes every case-insensitive match of each ApiConfig.titleFilters pattern in array order,
     * so the filters must be set first. Filter "official " turns "Official Song" into "Song".
     */
    public String getCleanTitle() {
        String cleaned = title;
        for (int i = 0; i < ApiConfig.titleFilters.length; i++) {
            cleaned = Pattern.compile(ApiConfig.titleFilters[i], Pattern.CASE_INSENSITIVE).matcher(cleaned).replaceAll("");
        }
        return cleaned;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getVideoId() {
        return videoId;
    }
}
