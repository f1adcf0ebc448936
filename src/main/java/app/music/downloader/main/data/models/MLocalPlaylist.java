/*
 * Describes a playlist by name and path with its tracks; MPlayer sorts these by name only when
 * sortLocalPlaylists is called.
 */
package app.music.downloader.main.data.models;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class MLocalPlaylist
{
    public String playlistName;
    public String playlistPath;
    public Uri artworkUri;
    public List<MLocalTrack> localTracks = new ArrayList<>();
}
