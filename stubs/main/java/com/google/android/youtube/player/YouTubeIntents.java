// Stand-in for the YouTube Android Player API's YouTubeIntents, which no registry here serves:
// asks the package manager whether an installed activity answers the player's intent.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;

public class YouTubeIntents {

    public static boolean canResolvePlayVideoIntent(Context context) {
        return !context.getPackageManager()
                .queryIntentActivities(new Intent(YouTubeStandalonePlayer.ACTION_PLAY_VIDEO), 0).isEmpty();
    }
}
