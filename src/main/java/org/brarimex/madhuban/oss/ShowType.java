package org.brarimex.madhuban.oss;

/**
 * A show type: title, comma-separated playlist ids and thumbnail URL
 */
public class ShowType {
    private String title;
    private String playlistIds;
    private String thumbnailUrl;


    public ShowType(String title, String playlistIds, String thumbnailUrl) {
        this.title = title;
        this.playlistIds = playlistIds;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * One show for each id in the comma-separated playlist ids.
     */
    public int getShowCount() {
        // split drops trailing empty strings: "a,b," counts 2, ",a" counts 2 and "" counts 1; a
        // null playlistIds throws NullPointerException.
        return playlistIds.split(",").length;
    }

    public String getPlaylistIds() {
        return playlistIds;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
