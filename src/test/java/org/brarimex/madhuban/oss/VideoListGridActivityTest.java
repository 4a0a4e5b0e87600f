/*
 * Runs VideoListGridActivity against a local YouTubeDataServer holding two playlists. It checks
 * the cards the activity builds, the screens and menus those cards open, the toolbar title as the
 * app bar collapses, caching of the playlists request, parsing past a bad item and the padding of
 * the grid spacing decoration. Each test gets a fresh server whose address goes to ApiConfig
 * before any activity starts, and the server is stopped after each test.
 */
package org.brarimex.madhuban.oss;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VideoListGridActivityTest {
    private YouTubeDataServer server;

    @Before
    public void startServer() throws Exception {
        server = new YouTubeDataServer();
        server.addPlaylist("PL1", "First Playlist", Arrays.asList("a", "b", "c"));
        server.addPlaylist("PL2", "Second Playlist", Arrays.asList("d"));
        // This must run before an activity is built, so that the activity's requests reach this
        // server.
        ApiConfig.setApiBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper, where Volley delivers, until done or about ten seconds have passed. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 25 ms make the ten seconds. The sleep lets the HTTP threads work between
        // idles, and the final assertion fails the test if the condition never held.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the playlists screen as ShowTypeAdapter does and waits for its two cards. */
    private VideoListGridActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListGridActivity.class)
                .putExtra("oss.playlistIDs", "PL1,PL2")
                .putExtra("oss.showTmbUrl", "")
                .putExtra("oss.tshowTitle", "HINDI SHOW");
        VideoListGridActivity activity = Robolectric.buildActivity(VideoListGridActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // Two children means both playlists, PL1 and PL2, have come back and been bound.
        idleUntil(() -> grid.getChildCount() == 2);
        return activity;
    }

    @Test
    public void showsThePlaylistsOfAShowType() throws Exception {
        VideoListGridActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        View first = grid.getChildAt(0);
        assertEquals("First Playlist", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // The count is the playlist's itemCount from contentDetails, three videos for PL1; the
        // label has no singular form, hence "1 Episodes" below.
        assertEquals("3 Episodes", ((TextView) first.findViewById(R.id.count)).getText().toString());
        assertEquals("Second Playlist", ((TextView) grid.getChildAt(1).findViewById(R.id.title)).getText().toString());
        assertEquals("1 Episodes", ((TextView) grid.getChildAt(1).findViewById(R.id.count)).getText().toString());

        first.findViewById(R.id.thumbnail).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(videoViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("PL1", started.getStringExtra("oss.playlist"));
        assertEquals("First Playlist", started.getStringExtra("oss.playListTitle"));

        // The overflow button opens a popup of two items. Clicking either one is reported as
        // handled and shows the same toast.
        first.findViewById(R.id.overflow).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        assertEquals(2, menu.size());
        for (int i = 0; i < menu.size(); i++) {
            // The toast is cleared each round, so a toast from the previous item can't satisfy the
            // check.
            ShadowToast.reset();
            assertTrue(shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i)));
            assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast());
        }

        AppBarLayout appBar = activity.findViewById(R.id.appbar);
        Toolbar toolbar = activity.findViewById(R.id.toolbar2);
        // AppBarLayout here tells its listeners an offset of minus its height when collapsed and 0
        // when expanded. The toolbar shows the show title only when collapsed and a single space
        // otherwise.
        appBar.setExpanded(false);
        assertEquals("HINDI SHOW", toolbar.getTitle());
        appBar.setExpanded(true);
        assertEquals(" ", toolbar.getTitle());
    }

    @Test
    public void secondOpeningIsServedFromTheCache() throws Exception {
        open();
        open();
        // Both openings make the same playlists request, yet only one reaches the server, so the
        // second was answered from the cache.
        assertEquals(1, server.requests.get());
    }

    @Test
    public void parsePlaylistsKeepsTheItemsAroundABadOne() throws Exception {
        VideoListGridActivity activity = open();
        // The first item lacks contentDetails and publishedAt. Parsing it ends in an error toast,
        // yet the valid item after it is still returned.
        List<Playlist> playlists = activity.parsePlaylists("{\"kind\":\"youtube#playlistListResponse\",\"items\":["
                + "{\"id\":\"BAD\",\"snippet\":{\"title\":\"No count\"}},"
                + "{\"id\":\"PL3\",\"contentDetails\":{\"itemCount\":7},\"snippet\":{\"title\":\"Third\","
                + "\"publishedAt\":\"2020-01-02T00:00:00Z\",\"thumbnails\":{\"high\":{\"url\":\"x\"}}}}]}");
        assertEquals(1, playlists.size());
        assertEquals("Third", playlists.get(0).getTitle());
        assertEquals(7, playlists.get(0).getVideoCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error :"));
    }

    /**
     * With two columns and spacing 30, each row's spacing is split so that the gaps add up evenly.
     * With edges, column 0 gets 30 left and 15 right, column 1 gets 15 left and 30 right, every
     * item gets 30 below and first-row items get 30 above. Without edges the outer sides get 0 and
     * the inner sides 15, and only the second row gets 30 on top.
     */
    @Test
    public void gridSpacingPadsBothColumnsWithAndWithoutEdges() {
        // column 0 then column 1 of the first row, then of the second row: left, top, right, bottom
        assertArrayEquals(new int[]{30, 30, 15, 30, 15, 30, 30, 30, 30, 0, 15, 30, 15, 0, 30, 30}, paddings(true));
        assertArrayEquals(new int[]{0, 0, 15, 0, 15, 0, 0, 0, 0, 30, 15, 0, 15, 30, 0, 0}, paddings(false));
    }

    private int[] paddings(boolean includeEdge) {
        // The activity is built but not set up, so onCreate doesn't run; it only serves as the
        // outer instance that the inner GridSpacingItemDecoration needs.
        VideoListGridActivity activity = Robolectric.buildActivity(VideoListGridActivity.class).get();
        List<Playlist> playlists = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            playlists.add(new Playlist("t", 1, null, "", "PL" + i, ""));
        }
        RecyclerView grid = new RecyclerView(RuntimeEnvironment.getApplication(), null);
        grid.setLayoutManager(new GridLayoutManager(RuntimeEnvironment.getApplication(), 2));
        grid.addItemDecoration(activity.new GridSpacingItemDecoration(2, 30, includeEdge));
        grid.setAdapter(new PlaylistAdapter(RuntimeEnvironment.getApplication(), playlists, activity));
        int[] paddings = new int[16];
        for (int i = 0; i < 4; i++) {
            // Calls the grid's wrapping adapter directly, without any layout pass. The padding
            // read here belongs to the frame around each card, which is where decoration offsets
            // end up.
            View item = grid.getAdapter().getView(i, null, grid);
            paddings[4 * i] = item.getPaddingLeft();
            paddings[4 * i + 1] = item.getPaddingTop();
            paddings[4 * i + 2] = item.getPaddingRight();
            paddings[4 * i + 3] = item.getPaddingBottom();
        }
        return paddings;
    }
}
