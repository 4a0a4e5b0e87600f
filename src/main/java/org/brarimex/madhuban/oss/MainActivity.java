package org.brarimex.madhuban.oss;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: hands the API key and title filters to ApiConfig and shows the show types in a
 * two-column grid.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Resources res = getResources();
        // Set before the grid is built, so every screen opened from it reads the key and title
        // filters from ApiConfig.
        ApiConfig.setApiKey(res.getString(R.string.api_key));
        ApiConfig.setTitleFilters(res.getStringArray(R.array.title_filters));

        // Title, playlist ids and thumbnail of a show type stand at the same index.
        String[] titles = res.getStringArray(R.array.show_titles);
        String[] playlistIds = res.getStringArray(R.array.show_playlist_ids);
        String[] thumbnails = res.getStringArray(R.array.show_thumbnails);
        List<ShowType> showTypes = new ArrayList<ShowType>();
        for (int i = 0; i < titles.length; i++) {
            // playlistIds and thumbnails need at least as many entries as titles, or this throws
            // ArrayIndexOutOfBoundsException; extra entries are ignored.
            showTypes.add(new ShowType(titles[i], playlistIds[i], thumbnails[i]));
        }

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new ShowTypeAdapter(this, showTypes, this));
    }
}
