/*
 * Shows a two-column grid of playlists fetched in one request from the YouTube playlists endpoint.
 * onCreate adds the ids and API key from the intent to the URL and starts loadPlaylists, then
 * builds the layout, toolbar, list and adapter; Volley later delivers the response on the main
 * thread, where parsePlaylists refills the list the adapter shares and the adapter is refreshed.
 * The show title from the intent names the collapsed toolbar and picks the type stored in each
 * Playlist.
 */
package org.brarimex.madhuban.oss;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListGridActivity extends AppCompatActivity {
    private List<Playlist> playlists;
    private RecyclerView recyclerView;
    private PlaylistAdapter adapter;
    private Context context;
    private Activity activity;
    String response;
    private RequestQueue requestQueue;
    CachingRequest request;
    /**
     * Set from the intent in onCreate; read by parsePlaylists and by the toolbar collapse
     * listener.
     */
    String showTitle;
    /**
     * Keeps the last type chosen by parsePlaylists and is passed to every parsed Playlist.
     */
    String playlistType="";

    /**
     * Built when the activity object is created, from the base URL at that moment; the trailing &
     * lets onCreate append query parameters.
     */
    private String playlistUrl = ApiConfig.getApiBaseUrl() + "playlists?part=snippet,contentDetails&";

    private int dpToPx(int dp) {
        // Rounds dp to pixels for the screen density; 10 dp at a density of 2.0 gives 20 px.
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


    private void loadPlaylists() {
        // A new queue is made per call; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(this);
        request = new CachingRequest(Request.Method.GET, playlistUrl,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        try {
                            // The charset comes from the Content-Type header; if it is
                            // unsupported, the field keeps its previous value.
                            VideoListGridActivity.this.response = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Parsing must come before notifyDataSetChanged so the adapter sees the
                        // new list contents.
                        parsePlaylists(VideoListGridActivity.this.response);
                        adapter.notifyDataSetChanged();
                        try {
                            Glide.with(context).load(R.drawable.cover)
                                    .into((ImageView) VideoListGridActivity.this.findViewById(R.id.backdrop));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a toast is shown; the grid stays as it was.
                Toast.makeText(getApplicationContext(), "Error :" + error.toString(), Toast.LENGTH_LONG).show();
            }
        });
        requestQueue.add(request);
    }

    private void setupToolbar() {

        final CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        // A single space keeps the title blank while the bar is expanded.
        collapsingToolbar.setTitle(" ");

        // hiding & showing the title when toolbar expanded & collapsed
        final AppBarLayout appBarLayout = findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);

        // verticalOffset runs from 0 when expanded to -scrollRange when collapsed, so the sum is
        // zero only when fully collapsed. With a range of 300, offset -300 shows the title and a
        // later offset of -200 hides it again.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Lets the title be reset only once when the bar leaves the collapsed state, not on
            // every scroll step.
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle(showTitle);
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }

    /**
     * Parses the playlists JSON response into the playlist list shown by the adapter
     */
    public List<Playlist> parsePlaylists(String json) {
        // Cleared first so each response replaces, rather than appends to, the shared list.
        playlists.clear();
        try {
            JSONObject response = new JSONObject(json);

            String kind = response.getString("kind");
            JSONArray items = response.getJSONArray("items");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

            // Exact, case-sensitive matches only; any other title keeps the previous playlistType.
            if(showTitle.equals("HINDI SHOW")){
                playlistType="ytPlayList_standalone";
            }

            if(showTitle.equals("Kannada & Malayalam Show")){
                playlistType="ytPlayList_lightbox";
            }

            if(showTitle.equals("Tamil & Telugu Show")){
                playlistType="ytPlayList_ytPlayer";
            }
            for (int i = 0; i < items.length(); i++) {
                // Each item has its own try, so one bad item is skipped and the rest still parse.
                try {
                    JSONObject item = items.getJSONObject(i);
                    String playlistId = item.getString("id");

                    JSONObject contentDetails = item.getJSONObject("contentDetails");
                    String count = contentDetails.getString("itemCount");
                    JSONObject snippet = item.getJSONObject("snippet");
                    String title = snippet.getString("title");
                    String publishedAt = snippet.getString("publishedAt");
                    JSONObject thumbs = snippet.getJSONObject("thumbnails");
                    JSONObject high = thumbs.getJSONObject("high");
                    String image = high.getString("url");
                    // Only the first ten characters, the yyyy-MM-dd part of the timestamp, are
                    // parsed; a ParseException drops the item without a toast.
                    Date showPublishedAt = dateFormat.parse(publishedAt.substring(0, 10));


                    Playlist playlist = new Playlist(title, Integer.parseInt(count), showPublishedAt, image, playlistId,playlistType);
                    // adding the playlist to the list
                    playlists.add(playlist);
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "Error :" + e.toString(), Toast.LENGTH_LONG).show();

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            // A malformed body leaves the list cleared and empty.
            e.printStackTrace();
        }

        return playlists;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("oss.playlistIDs")) {
            // The ids extra is appended as-is after id=; with maxResults=50 and no paging on this
            // screen, at most one page of 50 playlists is shown.
            playlistUrl = playlistUrl + "id=" + getIntent().getExtras().getString("oss.playlistIDs") + "&key=" + ApiConfig.getApiKey() + "&maxResults=50";
        }
        // Starting the request before the views and adapter exist works because Volley posts
        // delivery to the main thread, which runs it only after onCreate returns.
        loadPlaylists();
        setContentView(R.layout.activity_video_list_grid);
        context = this;
        activity = this;

        if (getIntent().hasExtra("oss.tshowTitle")) {
            showTitle = getIntent().getExtras().getString("oss.tshowTitle");
            TextView toolbarTitle = findViewById(R.id.showHeading);
            toolbarTitle.setText(showTitle);
        }

        Toolbar toolbar = findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);

        setupToolbar();


        recyclerView = findViewById(R.id.recycler_view);

        // The adapter holds this same list, so parsePlaylists changes show after adapter.notifyDataSetChanged().
        playlists = new ArrayList<Playlist>();
        adapter = new PlaylistAdapter(context, playlists, activity);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }


    /**
     * RecyclerView item decoration - give equal margin around grid item
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With includeEdge, 2 columns and spacing 20: column 0 gets left 20, right 10 and
                // column 1 gets left 10, right 20, so every gap is 20.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing; every row gets bottom spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, outer sides get 0: for spacing 20, column 0 gets left 0, right 10
                // and column 1 gets left 10, right 0; rows after the first get top spacing.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }


}
