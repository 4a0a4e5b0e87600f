/*
 * Grid adapter that shows one card per Playlist from a list it shares with its caller, so changes
 * to that list appear after notifyDataSetChanged. Each bind fills the title, episode count and
 * thumbnail, and wires two clicks: the thumbnail opens videoViewActivity for that playlist, and
 * the overflow icon opens a popup menu whose items only show a placeholder toast.
 */
package org.brarimex.madhuban.oss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * RecyclerView.Adapter adapts data to the views repesented by
 * RecyclerView.ViewHolder(s)
 * <p/>
 * Adapter providing a binding from an {@link RecyclerView} to specific data
 * and item
 */
public class PlaylistAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference, not copied; getItemCount and bindPlaylist read it directly.
     */
    private List<Playlist> playlists;
    private Activity activity;

    // Provide a suitable constructor (depending on the kind of dataset)
    public PlaylistAdapter(Context context, List<Playlist> playlists, Activity activity) {
        this.context = context;
        this.playlists = playlists;
        this.activity = activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlaylistViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only PlaylistViewHolder instances.
        bindPlaylist((PlaylistViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // One card per list entry; an empty list shows no cards.
        return playlists.size();
    }

    /**
     * Provide a new VH instance
     */
    public PlaylistViewHolder createPlaylistViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; parent is passed only
        // for its layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_card, parent, false);

        return new PlaylistViewHolder(itemView);
    }

    /**
     * Replace the contents of a VH
     */
    public void bindPlaylist(final PlaylistViewHolder holder, int position) {
        final Playlist playlist = playlists.get(position);
        holder.titleView.setText(playlist.getTitle());
        // A count of 12 shows as "12 Episodes".
        holder.countView.setText(playlist.getVideoCount() + " Episodes");

        // loading a thumbnail using Glide library
        Glide.with(this.context).load(playlist.getThumbnailUrl()).into(holder.thumbnailView);
        // Listeners are set on every bind because holders are recycled; each click uses the
        // playlist captured for this position.
        holder.overflowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOverflowMenu(holder.overflowView);
            }
        });
        holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These extra keys must match the ones videoViewActivity reads to build its
                // request URL and toolbar title.
                Intent videosIntent = new Intent(PlaylistAdapter.this.context, videoViewActivity.class);
                videosIntent.putExtra("oss.playlist", playlist.getPlaylistId());
                videosIntent.putExtra("oss.playListTitle", playlist.getTitle());
                // Launched through the stored context; from a non-Activity context Android would
                // require FLAG_ACTIVITY_NEW_TASK.
                ContextCompat.startActivity(PlaylistAdapter.this.context, videosIntent, null);
            }
        });
    }


    /**
     * Showing popup menu when tapping on 3 dots
     */
    private void showOverflowMenu(View view) {
        // A new popup is built per tap, anchored to the tapped overflow icon.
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
            // Returning true marks the click handled; any other item id falls through and returns
            // false.
            switch (menuItem.getItemId()) {
                case R.id.action_add_favourite:
                    Toast.makeText(PlaylistAdapter.this.context, "Coming Soon", Toast.LENGTH_SHORT).show();
                    return true;
                case R.id.action_play_next:
                    Toast.makeText(PlaylistAdapter.this.context, "Coming Soon", Toast.LENGTH_SHORT).show();
                    return true;
                default:
            }
            return false;
        }
    }

    /**
     * View holder class
     */
    public class PlaylistViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, countView;
        public ImageView thumbnailView, overflowView;

        public PlaylistViewHolder(View view) {
            super(view);
            // Views are looked up once per holder and reused on each bind.
            titleView = view.findViewById(R.id.title);
            countView = view.findViewById(R.id.count);
            thumbnailView = view.findViewById(R.id.thumbnail);
            overflowView = view.findViewById(R.id.overflow);
        }
    }



}
