/*
 * Fills the library list with one row per artist of the current player, the name over a song
 * count, and makes a tap play that artist's tracks from the first. Both the rows and the taps read
 * localArtists in the same order, so a row's position picks its own artist.
 */
package altanor.gtepmhf8aqt0d3sw.qelm5p5bcyfta6vpl.mu3gk60ezew3y.yhrnlycaee9mdgtzo.jr3lgusm3bbt9vxt;

import com.washbasin.whunstane.yessum.R;

import app.download.MediaUtils;
import app.music.downloader.main.data.models.MLocalArtist;
import app.music.downloader.main.data.models.MLocalTrack;
import app.music.downloader.main.data.models.MPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The artists of the library with their song counts; an artist plays its songs.
 */
public class ArtistsFragment extends LibraryFragment {

    public static ArtistsFragment newInstance() {
        return new ArtistsFragment();
    }

    @Override
    List<String[]> rows() {
        List<String[]> rows = new ArrayList<>();
        for (MLocalArtist artist : MPlayer.getCurrentPlayer().localArtists) {
            // The second line is the artist's track count run through MediaUtils.pluralize with
            // the song word.
            rows.add(new String[]{artist.artistName, MediaUtils.pluralize(artist.localTracks.size(), getString(R.string.song))});
        }
        return rows;
    }

    @Override
    List<MLocalTrack> tracksOf(int position) {
        return MPlayer.getCurrentPlayer().localArtists.get(position).localTracks;
    }

    @Override
    int startOf(int position) {
        return 0;
    }
}
