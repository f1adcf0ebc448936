/*
 * Holds one album grouping built by MPlayer from local tracks; albumArtistId -1 marks an album
 * whose tracks have differing artist ids.
 */
package app.music.downloader.main.data.models;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class MLocalAlbum
{
    public String albumName;
    public long albumId;
    public Uri artworkUri;
    public List<MLocalTrack> localTracks = new ArrayList<>();
    public String albumArtistName;
    public long albumArtistId;
}
