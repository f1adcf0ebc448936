package app.music.downloader.main.data.models;

import java.util.Comparator;

/**
 * Orders playlists by playlistName. Both names must be non-null.
 */
class MLocalPlaylistComparator implements Comparator<MLocalPlaylist>
{
    @Override
    public int compare(MLocalPlaylist rt1, MLocalPlaylist rt2) {
        return rt1.playlistName.compareTo(rt2.playlistName);
    }
}
