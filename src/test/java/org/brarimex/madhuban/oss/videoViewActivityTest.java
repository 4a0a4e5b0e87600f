/*
 * Runs videoViewActivity against a local server holding a 60-video playlist. It checks that the
 * activity loads the videos in pages, shows titles stripped of the show title and extra words,
 * asks for each page only once, and plays a video either through a browser intent or through the
 * YouTube player when one is installed.
 */
package org.brarimex.madhuban.oss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeStandalonePlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class videoViewActivityTest {
    private YouTubeDataServer server;
    private videoViewActivity activity;

    @Before
    public void start() throws Exception {
        server = new YouTubeDataServer();
        List<String> titles = new ArrayList<>();
        // Sixty videos give a full first page of 50 and a second page of 10, so paging gets
        // exercised.
        for (int i = 0; i < 60; i++) {
            titles.add("My Show | Episode " + i + " Full Episode");
        }
        server.addPlaylist("PL1", "My Show", titles);
        ApiConfig.setApiBaseUrl(server.baseUrl());
        // As MainActivity does before any screen reads them.
        ApiConfig.setTitleFilters(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.title_filters));
        activity = open("PL1", "My Show");
    }

    /** Opens the videos screen as PlaylistAdapter does. */
    private videoViewActivity open(String playlist, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), videoViewActivity.class)
                .putExtra("oss.playlist", playlist)
                .putExtra("oss.playListTitle", title);
        return Robolectric.buildActivity(videoViewActivity.class, intent).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsPagesOfCleanTitlesAndPlaysAVideo() throws Exception {
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        VideoListGridActivityTest.idleUntil(() -> grid.getCount() == 50);
        // The served title is "My Show | Episode 0 Full Episode"; only "Episode 0" is shown, so
        // the playlist title, the separator and the trailing words are all removed.
        assertEquals("Episode 0", ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());

        // Binding the fifth card from the end asks for the next page.
        grid.setSelection(45);
        VideoListGridActivityTest.idleUntil(() -> grid.getCount() == 60);

        View card = grid.getChildAt(0);
        // The server names the video at index i "PL1-i", so the first visible position gives the
        // id of the card at child 0.
        String videoId = "PL1-" + grid.getFirstVisiblePosition();
        card.findViewById(R.id.thumbnail).performClick();
        // With no player activity registered, the click opens the watch URL through an ACTION_VIEW
        // intent.
        Intent watch = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        assertEquals("https://www.youtube.com/watch?v=" + videoId, watch.getDataString());

        Intent player = YouTubeStandalonePlayer.createVideoIntent(activity, ApiConfig.getApiKey(), videoId, 0, true, false);
        ResolveInfo playerActivity = new ResolveInfo();
        playerActivity.activityInfo = new ActivityInfo();
        playerActivity.activityInfo.packageName = "player";
        playerActivity.activityInfo.name = "player.Player";
        // Once an activity answers the player's intent, the same click starts that intent instead.
        // The two intents are compared by URI because Intent doesn't override equals.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(player, playerActivity);
        card.findViewById(R.id.thumbnail).performClick();
        assertEquals(player.toUri(0), shadowOf(activity).getNextStartedActivity().toUri(0));
    }

    @Test
    public void asksForEachPageOnceWhenItsCardIsBoundAgain() throws Exception {
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        VideoListGridActivityTest.idleUntil(() -> grid.getCount() == 50);
        // Scrolling back and forth binds the fifth card from the end again before the page arrives.
        grid.getAdapter().getView(45, null, grid);
        grid.getAdapter().getView(45, null, grid);
        VideoListGridActivityTest.idleUntil(() -> grid.getCount() >= 60);
        // Half a second more, then an idle, gives any duplicate reply time to arrive and add items
        // before the counts are checked.
        Thread.sleep(500);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(60, grid.getCount());
        assertEquals(2, server.requests.get());
    }

    @Test
    public void stripsAPlaylistTitleWithBracketsAsPlainText() throws Exception {
        // These titles carry parentheses, which must match literally; read as a regular
        // expression, "Dance (2019)" would match "Dance 2019" and not itself. Both the " | " and
        // the " - " separators are stripped.
        server.addPlaylist("PL2", "Dance (2019)", Arrays.asList("Dance (2019) | Episode 1", "Dance (2019) - Episode 2"));
        RecyclerView grid = open("PL2", "Dance (2019)").findViewById(R.id.recycler_view);
        VideoListGridActivityTest.idleUntil(() -> grid.getChildCount() == 2);
        assertEquals("Episode 1", ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Episode 2", ((TextView) grid.getChildAt(1).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void parseVideosSkipsItemsWithoutAVideoIdAndEndsPagingWithoutAToken() {
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        int before = grid.getAdapter().getCount();
        // The token is set as if another page were pending. The response carries no nextPageToken,
        // after which the field holds the string "null", and only the item with a
        // resourceId.videoId is added.
        activity.nextPageToken = "50";
        activity.parseVideos("{\"items\":["
                + "{\"snippet\":{\"title\":\"No id\",\"thumbnails\":{\"high\":{\"url\":\"x\"}}}},"
                + "{\"snippet\":{\"title\":\"Has id\",\"thumbnails\":{\"high\":{\"url\":\"x\"}},\"resourceId\":{\"videoId\":\"V1\"}}}]}");
        assertEquals(before + 1, grid.getAdapter().getCount());
        assertEquals("null", activity.nextPageToken);
    }
}
