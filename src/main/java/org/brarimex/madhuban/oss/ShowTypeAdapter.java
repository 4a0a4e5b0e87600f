/*
 * Grid adapter that shows one card per ShowType, with its title, show count and thumbnail, from a
 * list it shares with its caller. Tapping a card's thumbnail opens VideoListGridActivity with the
 * type's playlist ids, thumbnail URL and title, which that screen uses to fetch and label its
 * playlists.
 */
package org.brarimex.madhuban.oss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * RecyclerView.Adapter adapts data to the views repesented by
 * RecyclerView.ViewHolder(s)
 * <p/>
 * Adapter providing a binding from an {@link RecyclerView} to specific data
 * and item
 */
public class ShowTypeAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference; changes made by the caller show after notifyDataSetChanged.
     */
    private List<ShowType> showTypes;
    private Activity activity;

    // Provide a suitable constructor (depending on the kind of dataset)
    public ShowTypeAdapter(Context context, List<ShowType> showTypes, Activity activity) {
        this.context = context;
        this.showTypes = showTypes;
        this.activity = activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createShowTypeViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createShowTypeViewHolder builds only ShowTypeViewHolder
        // instances.
        bindShowType((ShowTypeViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // One card per show type; an empty list shows nothing.
        return showTypes.size();
    }

    /**
     * Provide a new VH instance
     */
    public ShowTypeViewHolder createShowTypeViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false since RecyclerView attaches the item itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_type_card, parent, false);

        return new ShowTypeViewHolder(itemView);
    }

    /**
     * Replace the contents of a VH
     */
    public void bindShowType(final ShowTypeViewHolder holder, int position) {
        final ShowType showType = showTypes.get(position);
        holder.titleView.setText(showType.getTitle());
        // A count of 4 is shown as "4 Shows".
        holder.countView.setText(showType.getShowCount() + " Shows");

        // loading a thumbnail using Glide library
        Glide.with(this.context).load(showType.getThumbnailUrl()).into(holder.thumbnailView);
        // Set on every bind since holders are recycled; the click uses the show type captured for
        // this position.
        holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent playlistsIntent = new Intent(ShowTypeAdapter.this.context, VideoListGridActivity.class);
                // VideoListGridActivity appends the oss.playlistIDs string unchanged after id= in
                // its request URL, and uses oss.tshowTitle as its heading and to pick a playlist
                // type.
                playlistsIntent.putExtra("oss.playlistIDs", showType.getPlaylistIds());
                playlistsIntent.putExtra("oss.showTmbUrl", showType.getThumbnailUrl());
                playlistsIntent.putExtra("oss.tshowTitle", showType.getTitle());
                ContextCompat.startActivity(ShowTypeAdapter.this.context, playlistsIntent, null);
            }
        });
    }



    /**
     * View holder class
     */
    public class ShowTypeViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, countView;
        public ImageView thumbnailView;

        public ShowTypeViewHolder(View view) {
            super(view);
            // Looked up once when the holder is created.
            titleView = view.findViewById(R.id.title);
            countView = view.findViewById(R.id.count);
            thumbnailView = view.findViewById(R.id.thumbnail);
        }
    }



}
