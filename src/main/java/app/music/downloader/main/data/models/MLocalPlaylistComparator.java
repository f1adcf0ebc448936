/*
 * Orders playlists by name with case-sensitive String.compareTo, so uppercase sorts before
 * lowercase.
 */
package app.music.downloader.main.data.models;

import java.util.Comparator;

class MLocalPlaylistComparator implements Comparator<MLocalPlaylist>
{
    @Override
    public int compare(MLocalPlaylist first, MLocalPlaylist second) {
        return first.playlistName.compareTo(second.playlistName);
    }
}
