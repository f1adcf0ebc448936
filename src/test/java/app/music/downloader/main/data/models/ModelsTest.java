/*
 * Tests the data models. It checks how MTrack builds stream, download and artwork URLs, how MUser
 * prints as JSON, and how MPlayer sorts local tracks and groups them into artists and albums. The
 * track helper builds local tracks whose file path is derived from the title, so a test can look a
 * track up by path.
 */
package app.music.downloader.main.data.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    private static MLocalTrack track(String title, String artist, String album, long artistId) {
        MLocalTrack track = new MLocalTrack();
        track.title = title;
        track.artist = artist;
        track.album = album;
        track.artistId = artistId;
        // Each track's path is "/music/<title>.mp3", so "/music/C.mp3" finds track C.
        track.localUrl = "/music/" + title + ".mp3";
        return track;
    }

    @Test
    public void trackUrlsCarryTheClientIdOnlyForTheTrackService() {
        Context context = RuntimeEnvironment.getApplication();
        MTrack track = new MTrack();
        track.streamUrl = "http://host/stream/1";
        track.downloadUrl = "http://host/stream/1/download";
        // With the default search engine, no client id is added to the stream URL.
        assertEquals("http://host/stream/1", track.generateStreamingUrl(context));
        track.searchEngine = null;
        // A null engine likewise leaves the download URL unchanged.
        assertEquals("http://host/stream/1/download", track.generateDownloadUrl(context));
        // With the engine set to this value, client_id is appended to both the stream and download
        // URLs. A track marked as converted from a local track never gets it.
        track.searchEngine = "soundcloud";
        assertEquals("http://host/stream/1?client_id=standin-client-id", track.generateStreamingUrl(context));
        assertEquals("http://host/stream/1/download?client_id=standin-client-id", track.generateDownloadUrl(context));
        track.isConvertedFromMLocalTrack = true;
        assertEquals("http://host/stream/1", track.generateStreamingUrl(context));
    }

    @Test
    public void artworkUrlsSwapTheSizeToken() {
        MTrack track = new MTrack();
        // With no artwork URL set, the result is null.
        assertNull(track.getArtworkUrl(MTrack.ArtworkSize.CROP));
        track.artworkUrl = "http://host/a/1-large.png";
        // The "large" token in the URL is swapped for the requested size's token.
        assertEquals("http://host/a/1-t500x500.png", track.getArtworkUrl(MTrack.ArtworkSize.T500x500));
    }

    @Test
    public void toStringIsSnakeCaseJsonWithNulls() {
        MUser user = new MUser();
        user.avatarUrl = "http://host/u.png";
        String json = user.toString();
        assertTrue(json, json.contains("\"avatar_url\":\"http://host/u.png\""));
        // Keys are snake case, and null fields are written out as null instead of being omitted.
        assertTrue(json, json.contains("\"username\":null"));
    }

    @Test
    public void playerGroupsByArtistAndAlbumAndRegroups() {
        MPlayer player = new MPlayer();
        MLocalTrack b = track("B", "Bob", "Mixed", 2);
        // Tracks are added out of order; the player keeps them sorted by title, so A comes first.
        player.addLocalTrack(b);
        player.addLocalTrack(track("A", "Ann", "Mixed", 1));
        player.addLocalTrack(track("C", "Ann", "Solo", 1));
        assertEquals("A", player.localTracks.get(0).title);
        assertEquals("Ann", player.localArtists.get(0).artistName);
        // Ann has two tracks on two different albums.
        assertEquals(2, player.localArtists.get(0).localTracks.size());
        // "Mixed" holds tracks by Ann and Bob, so its album artist becomes "Various Artists". It
        // sorts before "Solo".
        assertEquals("Various Artists", player.localAlbums.get(0).albumArtistName);
        // In sorted order A, B, C, track C sits at index 2.
        assertEquals(player.localTracks.get(2), player.getTrackByLocalUrl("/music/C.mp3"));

        player.removeLocalTrack(b);
        // Removing Bob's only track removes his artist entry as well.
        assertEquals(1, player.localArtists.size());
        // With Bob gone, "Mixed" has a single artist again and takes that artist's name.
        assertEquals("Ann", player.localAlbums.get(0).albumArtistName);
        player.localTracks.get(0).artist = "Anna";
        // Changing a field alone does not regroup; trackChanged must be called. Ann keeps track C,
        // and "Anna" sorts after her, at index 1.
        player.trackChanged();
        assertEquals("Anna", player.localArtists.get(1).artistName);
    }
}
