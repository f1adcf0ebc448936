/*
 * Fills the library list with one row per album of the current player, album name over album
 * artist, and makes a tap play that album's own tracks. Both the rows and the taps index
 * localAlbums, so a given position means the same album in each.
 */
package altanor.gtepmhf8aqt0d3sw.qelm5p5bcyfta6vpl.mu3gk60ezew3y.yhrnlycaee9mdgtzo.jr3lgusm3bbt9vxt;

import app.music.downloader.main.data.models.MLocalAlbum;
import app.music.downloader.main.data.models.MLocalTrack;
import app.music.downloader.main.data.models.MPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The albums of the library with their album artists; an album plays its songs.
 */
public class AlbumsFragment extends LibraryFragment {

    public static AlbumsFragment newInstance() {
        return new AlbumsFragment();
    }

    @Override
    List<String[]> rows() {
        List<String[]> rows = new ArrayList<>();
        for (MLocalAlbum album : MPlayer.getCurrentPlayer().localAlbums) {
            rows.add(new String[]{album.albumName, album.albumArtistName});
        }
        return rows;
    }

    @Override
    List<MLocalTrack> tracksOf(int position) {
        return MPlayer.getCurrentPlayer().localAlbums.get(position).localTracks;
    }

    @Override
    int startOf(int position) {
        // Zero, so every album plays from its first track.
        return 0;
    }
}
