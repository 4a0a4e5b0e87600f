// Stand-in for the YouTube Android Player API's YouTubeStandalonePlayer, which no registry here
// serves: builds the intent that asks an installed player to play a video.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;

public class YouTubeStandalonePlayer {
    static final String ACTION_PLAY_VIDEO = "com.google.android.youtube.player.PLAY_VIDEO";

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
                                           int timeMillis, boolean autoplay, boolean lightboxMode) {
        return new Intent(ACTION_PLAY_VIDEO)
                .putExtra("developer_key", developerKey)
                .putExtra("video_id", videoId)
                .putExtra("start_time_millis", timeMillis)
                .putExtra("autoplay", autoplay)
                .putExtra("lightbox_mode", lightboxMode);
    }
}
