/*
 * Reads a title and a playlist file path from the starting intent, loads the tracks from that
 * file, and shows them as title-over-artist rows. A tap plays the loaded list from the tapped
 * position through a music service connection, which is bound in onCreate and unbound in
 * onDestroy.
 */
package altanor.gtepmhf8aqt0d3sw.qelm5p5bcyfta6vpl.mu3gk60ezew3y.yhrnlycaee9mdgtzo.t1h14blwvm8p2lghbj;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.washbasin.whunstane.yessum.R;

import altanor.gtepmhf8aqt0d3sw.qelm5p5bcyfta6vpl.mu3gk60ezew3y.yhrnlycaee9mdgtzo.jr3lgusm3bbt9vxt.LibraryFragment;
import app.download.MusicServiceConnection;
import app.download.TrackFileUtils;
import app.music.downloader.main.data.models.MLocalTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracks of one list (a playlist's file at PATH_OF_LIST) under its title; a track plays the
 * list from it.
 */
public class MusicListActivity extends Activity {
    List<MLocalTrack> tracks;
    private MusicServiceConnection connection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list);
        String title = getIntent().getStringExtra("MUSIC_LIST_TITLE");
        setTitle(title);
        ((TextView) findViewById(R.id.music_list_title)).setText(title);
        // The same tracks list feeds the rows and the taps, so positions match.
        tracks = TrackFileUtils.readPlaylist(getIntent().getStringExtra("PATH_OF_LIST"));

        List<String[]> rows = new ArrayList<>();
        for (MLocalTrack track : tracks) {
            rows.add(new String[]{track.title, track.artist});
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(LibraryFragment.twoLines(this, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // connection is assigned at the end of onCreate. Taps are delivered only after
                // onCreate returns on the main thread, so it is set by then.
                connection.play(tracks, position);
            }
        });

        connection = MusicServiceConnection.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Unbinds the connection made in onCreate before the activity is torn down.
        unbindService(connection);
        super.onDestroy();
    }
}
