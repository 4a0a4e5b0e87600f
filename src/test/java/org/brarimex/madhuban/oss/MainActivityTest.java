/*
 * Starts MainActivity and checks three things: that it hands the title filters to ApiConfig, that
 * it shows three show-type cards with their titles and show counts, and that tapping a card's
 * thumbnail opens VideoListGridActivity with that show type's playlist ids and title.
 */
package org.brarimex.madhuban.oss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsTheShowTypesAndOpensTheirPlaylists() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] playlistIds = activity.getResources().getStringArray(R.array.show_playlist_ids);
        assertArrayEquals(activity.getResources().getStringArray(R.array.title_filters), ApiConfig.titleFilters);

        // RecyclerView here extends GridView, so the grid can be read as one; each child is a
        // frame wrapped around a card.
        GridView grid = activity.findViewById(R.id.recycler_view);
        String[] titles = {"HINDI SHOW", "Kannada & Malayalam Show", "Tamil & Telugu Show"};
        // A count is one show per comma-separated id, so "3 Shows" means the first playlist-ids
        // entry holds three ids.
        String[] counts = {"3 Shows", "2 Shows", "2 Shows"};
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            View card = grid.getChildAt(i);
            assertEquals(titles[i], ((TextView) card.findViewById(R.id.title)).getText().toString());
            assertEquals(counts[i], ((TextView) card.findViewById(R.id.count)).getText().toString());
        }

        grid.getChildAt(0).findViewById(R.id.thumbnail).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListGridActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(playlistIds[0], started.getStringExtra("oss.playlistIDs"));
        assertEquals("HINDI SHOW", started.getStringExtra("oss.tshowTitle"));
    }
}
