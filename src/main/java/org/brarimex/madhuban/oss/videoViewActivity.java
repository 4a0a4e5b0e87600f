/*
 * Lists the videos of one playlist in a two-column grid, loading them page by page from the
 * playlistItems endpoint. onCreate builds the URL from the intent and starts the first loadVideos;
 * each response appends parsed videos to the list the VideoAdapter shares and stores
 * nextPageToken. Binding the card five from the end calls the EndReachedListener, which calls
 * loadNextPage only for a token not yet requested, and a failed request clears requestedPageToken
 * so it can be retried. Tapping a thumbnail plays the video in the YouTube standalone player when
 * possible, otherwise it opens the watch URL.
 */
package org.brarimex.madhuban.oss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.youtube.player.YouTubeIntents;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class videoViewActivity extends AppCompatActivity {
    private List<VideoItem> videos;
    private RecyclerView recyclerView;
    private VideoAdapter adapter;
    private Context context;
    private Activity activity;
    String response;
    private RequestQueue requestQueue;
    CachingRequest request;
    /**
     * Toolbar title and the prefix stripped from video titles; stays "test" when the intent has no
     * title.
     */
    String showTitle="test";
    /**
     * The string "null" marks that the last response had no further page.
     */
    String nextPageToken="null";
    /**
     * The page token last asked for, so that binding its card again does not ask twice.
     */
    String requestedPageToken;


    /**
     * The trailing & lets onCreate append the playlist id, key and page size.
     */
    private String playlistUrl = ApiConfig.getApiBaseUrl() + "playlistItems?part=snippet&";
    private String pagedUrl="";

    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


    private void loadVideos(String videoUrl) {
        // One queue is created on first use and reused for every page.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        request = new CachingRequest(Request.Method.GET, videoUrl,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        try {
                            // Decoded with the charset named in the Content-Type header.
                            videoViewActivity.this.response = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // parseVideos appends, so each page adds to the cards already shown.
                        parseVideos(videoViewActivity.this.response);
                        adapter.notifyDataSetChanged();
                        try {
                            // The backdrop cover is reloaded on every page; failures are caught so
                            // the list update stands.
                            Glide.with(context).load(R.drawable.cover)
                                    .into((ImageView) videoViewActivity.this.findViewById(R.id.backdrop));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed page may be asked for again when its card is bound again.
                requestedPageToken = null;
                Toast.makeText(getApplicationContext(), "Error :" + error.toString(), Toast.LENGTH_LONG).show();
            }
        });
        requestQueue.add(request);
    }


    /**
     * Parses the playlist items JSON response into the video list and stores the next page token
     */
    public void parseVideos(String json) {
        try {
            JSONObject response = new JSONObject(json);
            // The list is never cleared here; a page's items are added after those of earlier
            // pages.
            JSONArray items = response.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                // The per-item try lets one incomplete item be skipped while the rest are kept.
                try {
                    JSONObject item = items.getJSONObject(i);
                    JSONObject snippet = item.getJSONObject("snippet");
                    String title = snippet.getString("title");

                    JSONObject thumbs = snippet.getJSONObject("thumbnails");
                    JSONObject high = thumbs.getJSONObject("high");
                    String image = high.getString("url");
                    // The video id comes from snippet.resourceId, not from the item's own id.
                    JSONObject resourceId = snippet.getJSONObject("resourceId");
                    String videoId = resourceId.getString("videoId");
                    VideoItem video = new VideoItem(title, image, videoId);
                    // adding the video to the list
                    videos.add(video);
                } catch (JSONException e) {
                    // incomplete items are skipped
                }
                }
            // A missing token resets it to "null", which ends paging.
            if(response.has("nextPageToken")) {
                nextPageToken = response.getString("nextPageToken");
            }else {
                nextPageToken  = "null";
            }
        } catch (JSONException e) {
            // A malformed body leaves nextPageToken unchanged; it then equals requestedPageToken,
            // so the same page is not asked for again.
            e.printStackTrace();
        }


    }


    void loadNextPage(){
        // Recorded before the request, so further binds of the trigger card do not send it again
        // while it is in flight.
        requestedPageToken = nextPageToken;
        // playlistUrl already ends with the page size, so the result reads
        // ...&maxResults=50&pageToken= followed by the stored token.
        pagedUrl = playlistUrl+"&pageToken="+nextPageToken;
        loadVideos(pagedUrl);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        if (getIntent().hasExtra("oss.playlist")) {
            // The id extra is appended unchanged; maxResults=50 makes each page up to 50 videos.
            playlistUrl = playlistUrl + "playlistId=" + getIntent().getExtras().getString("oss.playlist") + "&key=" + ApiConfig.getApiKey() +"&maxResults=50";
        }
        videos = new ArrayList<VideoItem>();
        videos.clear();
        // Started before the adapter exists; Volley posts delivery to the main thread, which
        // handles it only after onCreate returns.
        loadVideos(playlistUrl);
        // The response listener and the adapter both use this context.
        context = this;
        activity = this;
        if (getIntent().hasExtra("oss.playListTitle")) {
            showTitle = getIntent().getExtras().getString("oss.playListTitle");

        }
        Toolbar toolbar = findViewById(R.id.toolbar2);
        toolbar.setTitle(showTitle);
        recyclerView = findViewById(R.id.recycler_view);

        // The adapter shares the videos list, so appended pages show after notifyDataSetChanged.
        adapter = new VideoAdapter(context, videos, activity);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Must be set before any card is bound, because bindVideo calls the listener without a
        // null check.
        adapter.setListener(new EndReachedListener() {
            @Override
            public void onEndReached(int position) {
                // Paging goes on only while the last response carried a token not yet asked for.
                if(!nextPageToken.equals("null") && !nextPageToken.equals(requestedPageToken)) {
                    loadNextPage();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so no further page requests run.
        requestQueue.stop();
    }


    /**
     * Inner class of the activity, so its clicks can call the activity's startActivity.
     */
    public class VideoAdapter extends RecyclerView.Adapter {
        /**
         * Set through setListener; called from bindVideo near the end of the list.
         */
        EndReachedListener listener;

        private Context context;
        /**
         * The same list instance the activity appends to.
         */
        private List<VideoItem> videos;
        private Activity activity;

        // Provide a suitable constructor (depending on the kind of dataset)
        public VideoAdapter(Context context, List<VideoItem> videos, Activity activity) {
            this.context = context;
            this.videos = videos;
            this.activity = activity;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createVideoViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createVideoViewHolder builds only VideoViewHolder instances.
            bindVideo((VideoViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        public void setListener(EndReachedListener listener){
            this.listener = listener;
        }

        public VideoViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the item itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.album_card, parent, false);

            return new VideoViewHolder(itemView);
        }

        public void bindVideo(final VideoViewHolder holder, int position) {
            final VideoItem video = videos.get(position);


            // strip the playlist title prefix from the video title
            String cleanTitle = video.getCleanTitle();
            // Removes the title prefix in four separator forms: "|", " |", " - " and "-".
            // showTitle is quoted, so its special characters are literal.
            String quotedTitle = Pattern.quote(showTitle);
            // Each pass removes every occurrence, not only a leading one, ignoring case. With
            // showTitle "Show A", "show a | Part 1" fails the first pattern and the second leaves
            // "Part 1".
            String withoutPipe = Pattern.compile(quotedTitle+"\\| ", Pattern.CASE_INSENSITIVE).matcher(cleanTitle).replaceAll("");
            String withoutSpacedPipe = Pattern.compile(quotedTitle+" \\| ", Pattern.CASE_INSENSITIVE).matcher(withoutPipe).replaceAll("");
            String withoutSpacedDash = Pattern.compile(quotedTitle+" - ", Pattern.CASE_INSENSITIVE).matcher(withoutSpacedPipe).replaceAll("");
            String title = Pattern.compile(quotedTitle+"- ", Pattern.CASE_INSENSITIVE).matcher(withoutSpacedDash).replaceAll("");

            holder.titleView.setText(title);

            // request the next page shortly before the end of the list
            if(position==videos.size()-5){
                // With 50 videos the trigger is position 45; after a second page arrives it moves
                // to 95. A list of fewer than five never triggers, and rebinding position 45 is
                // stopped by the token check.
                listener.onEndReached(position);
            }

// loading a thumbnail using Glide library
            Glide.with(context).load(video.getThumbnailUrl()).into(holder.thumbnailView);
            // Listeners are set on every bind because holders are recycled; each click uses the
            // video captured for this position.
            holder.overflowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showOverflowMenu(holder.overflowView);
                }
            });
            holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // When the YouTube app can play videos, the player opens the video at 0 ms
                    // with autoplay and outside lightbox mode.
                    if (YouTubeIntents.canResolvePlayVideoIntent(context)) {
                        Intent intent = YouTubeStandalonePlayer.createVideoIntent(activity, ApiConfig.getApiKey(), video.getVideoId(), 0, true, false);
                        startActivity(intent);
                    } else {

                        // Otherwise the watch URL goes to any app that views web links.
                        Intent watchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v="+video.getVideoId()));
                        startActivity(watchIntent);

                    }

                }
            });
        }

        /**
         * Showing popup menu when tapping on 3 dots
         */
        private void showOverflowMenu(View view) {
            // A new popup is anchored to the tapped overflow icon each time.
            PopupMenu popup = new PopupMenu(context, view);
            popup.getMenuInflater().inflate(R.menu.menu_album, popup.getMenu());
            popup.setOnMenuItemClickListener(new MenuClickListener());
            popup.show();
        }


    /**
     * Click listener for popup menu items
     */
    class MenuClickListener implements PopupMenu.OnMenuItemClickListener {

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Both items only show a placeholder toast and return true; other ids return false.
            switch (menuItem.getItemId()) {
                case R.id.action_add_favourite:
                    Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                    return true;
                case R.id.action_play_next:
                    Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                    return true;
                default:
            }
            return false;
        }
    }

        /**
         * View holder class
         */
        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView, countView;
            public ImageView thumbnailView, overflowView;

            public VideoViewHolder(View view) {
                super(view);
                // Views are found once when the holder is created.
                titleView = view.findViewById(R.id.title);
                countView = view.findViewById(R.id.count);
                thumbnailView = view.findViewById(R.id.thumbnail);
                overflowView = view.findViewById(R.id.overflow);


            }


        }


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
            // Position and column assume one span per item, filled left to right.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // For 2 columns and spacing 20 with edges: column 0 gets left 20, right 10, and
                // column 1 gets left 10, right 20, so outer and inner gaps are all 20.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Top spacing goes only on the first row and bottom spacing on every row, so each
                // row gap equals spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, outer sides get 0 and inner gaps still total spacing; rows after
                // the first get top spacing.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }


}
