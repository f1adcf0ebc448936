package altanor.gtepmhf8aqt0d3sw.qelm5p5bcyfta6vpl.mu3gk60ezew3y.yhrnlycaee9mdgtzo.jr3lgusm3bbt9vxt;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.washbasin.whunstane.yessum.R;

import app.download.BaseFragment;
import app.music.downloader.main.data.models.MLocalTrack;
import music.downloader.player.core.ui.activity.MusicPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A library page: a list of two-line rows read from MPlayer; tapping a row plays its tracks.
 */
public abstract class LibraryFragment extends BaseFragment {
    ListView list;

    /** Each row's two lines. */
    abstract List<String[]> rows();

    /** The tracks that a tap on the row at position plays, and the one to start from. */
    abstract List<MLocalTrack> tracksOf(int position);

    /**
     * An index into tracksOf(position).
     */
    abstract int startOf(int position);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list = (ListView) view.findViewById(R.id.list);
        // The tapped position goes unchanged to tracksOf and startOf, so rows() must list its
        // items in the same order as the lists those read.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                ((MusicPlayerActivity) getActivity()).playTracks(tracksOf(position), startOf(position));
            }
        });
        // Rows are built once, when the view is made; a page that changes the library calls
        // showRows again to rebuild them.
        showRows();
    }

    final void showRows() {
        // list is null until onViewCreated, so this may only run after it.
        list.setAdapter(twoLines(getActivity(), rows()));
    }

    /** An adapter of two-line rows, each row's lines as given. */
    public static SimpleAdapter twoLines(Context context, List<String[]> rows) {
        List<Map<String, String>> data = new ArrayList<>();
        // Each row needs at least two entries: row[0] goes to text1 and row[1] to text2 of the
        // platform's two-line item.
        for (String[] row : rows) {
            Map<String, String> lines = new HashMap<>();
            lines.put("primary", row[0]);
            lines.put("secondary", row[1]);
            data.add(lines);
        }
        return new SimpleAdapter(context, data, android.R.layout.simple_list_item_2,
                new String[]{"primary", "secondary"}, new int[]{android.R.id.text1, android.R.id.text2});
    }
}
