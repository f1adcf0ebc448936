/*
 * Groups the local tracks sharing one artist name; artworkUri comes from the first of them that
 * has artwork.
 */
package app.music.downloader.main.data.models;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class MLocalArtist
{
    public String artistName;
    public long artistId;
    public Uri artworkUri;

    public List<MLocalTrack> localTracks = new ArrayList<>();
}
