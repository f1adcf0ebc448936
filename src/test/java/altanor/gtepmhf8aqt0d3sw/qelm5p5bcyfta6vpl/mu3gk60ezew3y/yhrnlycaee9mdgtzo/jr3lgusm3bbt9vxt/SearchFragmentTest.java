/*
 * Robolectric tests that drive the search page of a newly created MusicPlayerActivity against a
 * local HTTP SearchServer, started once for the class from the working directory. Each test types
 * a query, clicks search and polls with await until the results arrive. The download tests then
 * click a result and inspect the request recorded by the shadow DownloadManager. One of them also
 * writes an MP3 and broadcasts download-complete, to check the library entry and the file's ID3
 * tag. startedDownloads is static, so it is cleared before every test.
 */
package altanor.gtepmhf8aqt0d3sw.qelm5p5bcyfta6vpl.mu3gk60ezew3y.yhrnlycaee9mdgtzo.jr3lgusm3bbt9vxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.Mp3File;
import com.washbasin.whunstane.yessum.R;

import app.music.downloader.main.data.models.MLocalTrack;
import app.music.downloader.main.data.models.MPlayer;
import app.music.downloader.main.data.models.MTrack;
import music.downloader.player.core.ui.activity.MusicPlayerActivity;
import standin.SearchServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    /**
     * Shared by all tests; aFailedSearchShowsItsError stops it and replaces it with a new one.
     */
    private static SearchServer server;
    private SearchFragment page;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = SearchServer.start(new File(System.getProperty("user.dir")));
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop();
    }

    @Before
    public void setUp() {
        SearchFragment.startedDownloads.clear();
        // setupActivity runs the activity up to resumed, so tab 0 already shows the search page.
        MusicPlayerActivity activity = Robolectric.setupActivity(MusicPlayerActivity.class);
        page = (SearchFragment) activity.pagerAdapter.fragmentsByPosition.get(0);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds, each moving the main looper 50 ms ahead and sleeping 10 ms of real
        // time for background threads; if the condition is still false after that, the final
        // assert fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // Moves the clock too: Picasso's dispatcher hands results over after a delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep gives network threads time to finish.
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** An MP3 of silent frames (MPEG-1 layer III, 128 kbit/s, 44.1 kHz) with no tags. */
    static void writeMp3(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Twenty frames of 417 bytes make 8340 bytes; only the first four bytes of each frame
            // are set, the rest are zero.
            for (int frame = 0; frame < 20; frame++) {
                byte[] bytes = new byte[417];
                bytes[0] = (byte) 0xFF;
                bytes[1] = (byte) 0xFB;
                bytes[2] = (byte) 0x90;
                bytes[3] = (byte) 0x64;
                out.write(bytes);
            }
        }
    }

    private void search(String words) throws InterruptedException {
        View view = page.getView();
        ((EditText) view.findViewById(R.id.search_query)).setText(words);
        view.findViewById(R.id.search_button).performClick();
        // A search whose result count never reaches exactly 4 makes await fail.
        await(() -> page.results.size() == 4 && view.findViewById(R.id.search_loading).getVisibility() == View.GONE);
    }

    @Test
    public void searchListsBothServicesAndMoreStopsAtTheLimit() throws Exception {
        search("LIGHT");
        ListView list = (ListView) page.getView().findViewById(R.id.list);
        assertEquals(4, list.getAdapter().getCount());
        int fromTrackSearch = 0;
        for (MTrack track : page.results) {
            assertTrue(track.title.contains("Light"));
            fromTrackSearch += "soundcloud".equals(track.searchEngine) ? 1 : 0;
        }
        // Two of the four results come from the track search, the other two from the song search.
        assertEquals(2, fromTrackSearch);
        // Each "more" click gets looper idles on both sides of a real sleep, so any request it
        // starts can answer; the count staying at 4 shows nothing more was added.
        for (int i = 0; i < 3; i++) {
            page.getView().findViewById(R.id.search_more).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void aFailedSearchShowsItsError() throws Exception {
        // With the server down, the search request fails and the page should show an error dialog.
        server.stop();
        try {
            ((EditText) page.getView().findViewById(R.id.search_query)).setText("light");
            page.getView().findViewById(R.id.search_button).performClick();
            await(() -> ShadowAlertDialog.getLatestDialog() != null);
            assertEquals("Error", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle());
        } finally {
            // Restarting in finally keeps the server up for the tests that follow, even when an
            // assert fails.
            server = SearchServer.start(new File(System.getProperty("user.dir")));
        }
    }

    private long downloadId;

    private DownloadManager.Request download(boolean fromTrackSearch) throws Exception {
        search("light");
        int position = 0;
        // Takes the first result from the wanted search; if none matches, get throws once the
        // index passes the end.
        while (fromTrackSearch != "soundcloud".equals(page.results.get(position).searchEngine)) {
            position++;
        }
        ((ListView) page.getView().findViewById(R.id.list)).performItemClick(null, position, 0);
        ShadowDownloadManager downloads = shadowOf(page.getDownloadManager());
        await(() -> downloads.getRequestCount() == 1);
        assertEquals("Download started", ((TextView) page.getView().findViewById(R.id.search_status)).getText().toString());
        // After the clear in setUp, the single started id is this download's.
        downloadId = SearchFragment.startedDownloads.iterator().next();
        return downloads.getRequest(downloadId);
    }

    @Test
    public void aSongSearchResultDownloadsAtOnce() throws Exception {
        DownloadManager.Request request = download(false);
        String url = shadowOf(request).getUri().toString();
        // Either of the two matching results, 101 or 103, may be the one picked.
        assertTrue(url, url.matches("http://localhost:\\d+/audio/10[13]\\.mp3"));
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/SoundCloud Downloader/" + shadowOf(request).getTitle() + ".mp3"));
        assertTrue(shadowOf(request).getDescription().toString().startsWith("Ann Lee, Sunrise, "));
    }

    @Test
    public void aTrackSearchResultIsLookedUpAndDownloadsWithTheClientIdThenJoinsTheLibrary() throws Exception {
        DownloadManager.Request request = download(true);
        // A track-search result is fetched from its stream URL with the client_id setting
        // attached.
        assertTrue(shadowOf(request).getUri().toString().matches("http://localhost:\\d+/stream/10[13]\\?client_id=standin-client-id"));
        String description = shadowOf(request).getDescription().toString();
        assertTrue(description, description.matches("Ann Lee, Sunrise, \\d+000, http://localhost:\\d+/artwork/10[13]-crop.png"));

        File file = new File(shadowOf(request).getDestination().getPath());
        // The file is written at the request's destination and marked successful before the
        // broadcast, so the completion handler finds a finished download.
        writeMp3(file);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        ((ViewGroup) page.getActivity().findViewById(R.id.tabs)).getChildAt(1).performClick();
        // The activity's downloadReceiver passes this id on to SearchFragment.onDownloadComplete.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
        // The track joins the library under its file path once completion has been handled.
        await(() -> MPlayer.getCurrentPlayer().getTrackByLocalUrl(file.getPath()) != null);
        MLocalTrack track = MPlayer.getCurrentPlayer().getTrackByLocalUrl(file.getPath());
        assertEquals("Ann Lee", track.artist);
        assertEquals("Sunrise", track.album);

        // Reading errors while the tag is still being written count as not ready yet.
        await(() -> {
            try {
                return new Mp3File(file.getPath()).getId3v2Tag().getAlbumImage() != null;
            } catch (Exception e) {
                return false;
            }
        });
        ID3v2 tag = new Mp3File(file.getPath()).getId3v2Tag();
        assertEquals(track.title, tag.getTitle());
        assertEquals("Ann Lee", tag.getArtist());
        assertEquals("Sunrise", tag.getAlbum());
        assertNotNull(tag.getAlbumImage());
    }
}
