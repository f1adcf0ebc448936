/*
 * Keeps the in-memory library of local tracks and derives artist and album groupings from them,
 * all in one shared instance created lazily by getCurrentPlayer. Adding a track puts it into the
 * title-sorted track list, then files it under a matching artist and album, creating either group,
 * kept sorted by name, when none matches. Removing a track, or calling trackChanged after editing
 * tracks, clears both groupings and rebuilds them from the remaining tracks in title order.
 * Playlists are held apart, sorted only on request, and clearAll leaves them alone.
 */
package app.music.downloader.main.data.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MPlayer extends MBase
{
////////////////////////////////////////////////////////////////////////////////////
// Instance
////////////////////////////////////////////////////////////////////////////////////
    private static MPlayer currentPlayer = null;
    /**
     * Creates an empty instance whenever none is set, including after setCurrentPlayer(null), so
     * this does not return null.
     */
    public static MPlayer getCurrentPlayer()
    {
        if (MPlayer.currentPlayer == null) {
            MPlayer.setCurrentPlayer(new MPlayer());
        }

        return MPlayer.currentPlayer;
    }
    public static void setCurrentPlayer(MPlayer currentPlayer) {
        MPlayer.currentPlayer = currentPlayer;
    }

////////////////////////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////////////////////////
    public List<MLocalTrack> localTracks = new ArrayList<MLocalTrack>();
    public List<MLocalAlbum> localAlbums = new ArrayList<MLocalAlbum>();
    public List<MLocalArtist> localArtists = new ArrayList<MLocalArtist>();
    public List<MLocalPlaylist> localPlaylists = new ArrayList<MLocalPlaylist>();

////////////////////////////////////////////////////////////////////////////////////
// Methods
////////////////////////////////////////////////////////////////////////////////////
    public void addLocalTrack(MLocalTrack localTrack)
    {
        this.localTracks.add(localTrack);
        // The whole list is re-sorted by title on each add, so list order never reflects insertion
        // order.
        Collections.sort(this.localTracks, new MLocalTrackComparator());
        // Neither step checks for a track already present, so adding the same track twice lists it
        // twice in its artist and album.
        addTrackToArtists(localTrack);
        addTrackToAlbums(localTrack);
    }

    private void addTrackToArtists(MLocalTrack localTrack)
    {
        boolean artistExists = false;
        for (MLocalArtist localArtist : localArtists)
        {
            // Matching is by exact name, not by artistId: two artist ids with one name share a
            // group, and an existing group keeps its first id.
            if (localArtist.artistName.equals(localTrack.artist))
            {
                artistExists = true;
                localArtist.localTracks.add(localTrack);

                // Artwork is filled once, from the first track that has some; later tracks never
                // replace it.
                if (localArtist.artworkUri == null && localTrack.artworkUri != null) {
                    localArtist.artworkUri = localTrack.artworkUri;
                }
            }
        }

        if (!artistExists)
        {
            MLocalArtist localArtist = new MLocalArtist();
            localArtist.artistId = localTrack.artistId;
            localArtist.artistName = localTrack.artist;
            localArtist.localTracks.add(localTrack);

            if (localTrack.artworkUri != null) {
                localArtist.artworkUri = localTrack.artworkUri;
            }

            localArtists.add(localArtist);
            Collections.sort(localArtists, new MLocalArtistComparator());
        }
    }
    private void addTrackToAlbums(MLocalTrack localTrack)
    {
        boolean albumExists = false;
        for (MLocalAlbum localAlbum : localAlbums)
        {
            // Albums match by name only, so same-named albums from different artists merge into
            // one group.
            if (localAlbum.albumName.equals(localTrack.album))
            {
                albumExists = true;
                localAlbum.localTracks.add(localTrack);

                // A track whose artistId differs from the album's marks it as mixed. Example: the
                // first track has artistId 5, so albumArtistId is 5; a second with 7 sets it to
                // -1; a third with 5 now differs from -1, so the album stays mixed.
                if (localAlbum.albumArtistId != localTrack.artistId)
                {
                    localAlbum.albumArtistId = -1;
                    localAlbum.albumArtistName = "Various Artists";
                }
            }
        }

        if (!albumExists)
        {
            MLocalAlbum localAlbum = new MLocalAlbum();
            localAlbum.albumId = localTrack.albumId;
            localAlbum.albumName = localTrack.album;
            localAlbum.albumArtistId = localTrack.artistId;
            localAlbum.albumArtistName = localTrack.artist;
            // Album artwork comes only from the track that created the album, even if null; unlike
            // artists, later tracks do not fill it in.
            localAlbum.artworkUri = localTrack.artworkUri;

            localAlbum.localTracks.add(localTrack);

            this.localAlbums.add(localAlbum);
            Collections.sort(this.localAlbums, new MLocalAlbumComparator());
        }
    }

    public void removeLocalTrack(MLocalTrack localTrack)
    {
        // Neither MLocalTrack nor MBase overrides equals, so only this exact instance is removed.
        // The rebuild then drops groups left empty and recomputes album artists, so an album
        // marked Various Artists only by the removed track gets its single artist back.
        this.localTracks.remove(localTrack);
        localArtists.clear();
        localAlbums.clear();
        for(MLocalTrack localTrack1:localTracks) {
            addTrackToArtists(localTrack1);
            addTrackToAlbums(localTrack1);
        }
    }
    /**
     * Call after changing a track's artist, album or ids in place, since the groupings otherwise
     * keep the old filing; localTracks itself is not re-sorted, so an edited title keeps its old
     * position.
     */
    public void trackChanged()
    {
        localArtists.clear();
        localAlbums.clear();
        for(MLocalTrack localTrack1:localTracks) {
            addTrackToArtists(localTrack1);
            addTrackToAlbums(localTrack1);
        }
    }

    public MLocalTrack getTrackByLocalUrl(String localUrl)
    {
        for(MLocalTrack localTrack : this.localTracks)
        {
            // Returns the first exact match in title order, or null when none matches.
            if(localTrack.localUrl.equals(localUrl))
            {
                return localTrack;
            }
        }
        return null;
    }

    /**
     * localPlaylists is left untouched here.
     */
    public void clearAll()
    {
        this.localTracks.clear();
        this.localAlbums.clear();
        this.localArtists.clear();
    }

    /**
     * Playlists are not sorted on insert; callers sort them here by name after adding.
     */
    public void sortLocalPlaylists() {
        Collections.sort(this.localPlaylists, new MLocalPlaylistComparator());
    }
}
