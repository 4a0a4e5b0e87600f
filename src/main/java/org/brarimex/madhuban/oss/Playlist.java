package org.brarimex.madhuban.oss;

import java.util.Date;

/**
 * A playlist of a show type: title, video count, publish date, thumbnail URL, playlist id and the
 * player type of its show
 */
public class Playlist {
    private String title;
    private int videoCount;
    private Date publishedAt;
    private String thumbnailUrl;
    private String playlistId;
    private String playlistType;


    /**
     * Keeps the arguments as given, without checks; tests pass a null publishedAt and empty
     * strings. No field changes after construction.
     */
    public Playlist(String title, int videoCount, Date publishedAt, String thumbnailUrl, String playlistId, String playlistType) {
        this.title = title;
        this.videoCount = videoCount;
        this.publishedAt = publishedAt;
        this.thumbnailUrl = thumbnailUrl;
        this.playlistId = playlistId;
        this.playlistType = playlistType;
    }

    public String getTitle() {
        return title;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getPlaylistId() {
        return playlistId;
    }
}
