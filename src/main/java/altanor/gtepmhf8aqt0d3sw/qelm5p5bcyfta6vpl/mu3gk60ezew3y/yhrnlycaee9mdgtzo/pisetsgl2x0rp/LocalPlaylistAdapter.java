/*
 * Binds a list of playlists to rows, each showing the playlist's name and either its total
 * duration or, when that sums to zero, a pluralized track count. A tap on a row and a tap on its
 * menu button each report that row's playlist to an optional listener.
 */
package altanor.gtepmhf8aqt0d3sw.qelm5p5bcyfta6vpl.mu3gk60ezew3y.yhrnlycaee9mdgtzo.pisetsgl2x0rp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.washbasin.whunstane.yessum.R;

import app.download.MediaUtils;
import app.music.downloader.main.data.models.MLocalPlaylist;
import app.music.downloader.main.data.models.MLocalTrack;

import java.util.List;

/**
 * A row per playlist: its name, and its track count or, when it has one, its length; the row and
 * its menu button are reported to the listener.
 */
public class LocalPlaylistAdapter extends BaseAdapter {
    private final Context context;
    private final List<MLocalPlaylist> playlists;
    public LocalPlaylistListener listener;

    public LocalPlaylistAdapter(Context context, List<MLocalPlaylist> playlists) {
        this.context = context;
        // The caller's list is kept, not copied, so the rows always reflect whatever that list
        // holds when the view asks again.
        this.playlists = playlists;
    }

    /**
     * The playlist at position has left the list: its row goes too.
     */
    public void removeAt(int position) {
        // Only asks the list view to re-read the count and rows. The position argument is not used
        // here.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return playlists.size();
    }

    @Override
    public MLocalPlaylist getItem(int position) {
        return playlists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. Its text and both click listeners are set again below,
        // so it reports the playlist now at this position.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_local_playlist, parent, false);
        final MLocalPlaylist playlist = getItem(position);
        // Durations are summed into a long. For example, tracks of 0 and 0 give 0, so the info
        // shows the pluralized count instead of "0:00"-style time.
        long length = 0;
        for (MLocalTrack track : playlist.localTracks) {
            length += track.duration;
        }
        ((TextView) row.findViewById(R.id.playlist_name)).setText(playlist.playlistName);
        ((TextView) row.findViewById(R.id.playlist_info)).setText(length > 0
                ? MediaUtils.formatDurationText(context, length)
                : MediaUtils.pluralize(playlist.localTracks.size(), context.getString(R.string.song)));
        // The listener is checked at click time, so it may be set or replaced after the rows are
        // drawn.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onPlaylistClicked(playlist);
            }
        });
        row.findViewById(R.id.playlist_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onPlaylistMenuClicked(v, playlist);
            }
        });
        return row;
    }

    public interface LocalPlaylistListener {
        void onPlaylistClicked(MLocalPlaylist playlist);

        void onPlaylistMenuClicked(View v, MLocalPlaylist playlist);
    }
}
