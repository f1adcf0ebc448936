package altanor.gtepmhf8aqt0d3sw.qelm5p5bcyfta6vpl.mu3gk60ezew3y.yhrnlycaee9mdgtzo.t1h14blwvm8p2lghbj;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.washbasin.whunstane.yessum.R;

import app.download.MusicServiceConnection;
import app.download.TrackFileUtils;
import app.music.downloader.main.data.models.MLocalTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
        tracks = TrackFileUtils.readPlaylist(getIntent().getStringExtra("PATH_OF_LIST"));

        List<Map<String, String>> data = new ArrayList<>();
        for (MLocalTrack track : tracks) {
            Map<String, String> lines = new HashMap<>();
            lines.put("title", track.title);
            lines.put("artist", track.artist);
            data.add(lines);
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new SimpleAdapter(this, data, android.R.layout.simple_list_item_2,
                new String[]{"title", "artist"}, new int[]{android.R.id.text1, android.R.id.text2}));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                connection.play(tracks, position);
            }
        });

        connection = MusicServiceConnection.bind(this);
    }

    @Override
    protected void onDestroy() {
        unbindService(connection);
        super.onDestroy();
    }
}
