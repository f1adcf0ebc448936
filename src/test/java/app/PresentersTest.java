/*
 * Tests the search and download presenters against a view that logs each callback as a short
 * string. Because the log keeps call order, a whole sequence can be checked with one assertion.
 * Work that leaves the main thread is awaited by polling. The await helper idles the main looper
 * and sleeps until its condition holds or about five seconds pass. It never fails on timeout, so
 * the assertions that follow report any failure. One test runs a local HTTP server on the port of
 * the configured search URL, to serve a reply with no body.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.washbasin.whunstane.yessum.R;

import app.download.TrackSearchPresenter;
import app.music.downloader.main.data.models.MTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import retrofit.RetrofitError;

@RunWith(RobolectricTestRunner.class)
public class PresentersTest {

    /** Records what the presenters tell it. */
    static final class RecordingView implements DownloadView {
        /**
         * Each callback appends one entry, so both the order and the count of calls can be
         * asserted.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * A value of -1 means no download has started yet; the tests wait until it becomes 0 or
         * more.
         */
        long downloadId = -1;

        public void setResults(ArrayList<MTrack> results) {
            calls.add("results " + results.size());
        }

        public void showTracks(List<MTrack> tracks) {
            calls.add("tracks " + tracks.size());
        }

        public void showLoading() {
            calls.add("loading");
        }

        public void hideLoading() {
            calls.add("loaded");
        }

        public void showError(RetrofitError error) {
            calls.add("error");
        }

        public DownloadManager getDownloadManager() {
            // Uses the application's download manager, so the Robolectric shadow can later look up
            // the queued request by its id.
            return (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        }

        public void onDownloadStarted(long id) {
            downloadId = id;
        }
    }

    @Test
    public void pastTheirPageLimitPresentersAnswerEmptyWithoutARequest() {
        RecordingView view = new RecordingView();
        // With 0 passed to the constructor, a search answers at once with an empty result. There
        // is no loading or loaded call, as the expected list shows.
        SearchPresenter songs = new SearchPresenter(0);
        songs.setView(view);
        songs.search("light");
        TrackSearchPresenter tracks = new TrackSearchPresenter(0);
        tracks.setView(view);
        tracks.searchTracks("light");
        // Both presenters share one view, so the log shows the song search answering before the
        // track search.
        assertEquals(List.of("results 0", "tracks 0"), view.calls);
    }

    @Test(expected = IllegalArgumentException.class)
    public void aPresenterRefusesANullView() {
        // Passing a null view must throw IllegalArgumentException.
        new DownloadPresenter().setView(null);
    }

    @Test
    public void aFailedLookUpStillDownloadsTheStream() throws Exception {
        RecordingView view = new RecordingView();
        DownloadPresenter presenter = new DownloadPresenter();
        presenter.setView(view);
        MTrack track = new MTrack();
        track.title = "No: Service";
        // Nothing is expected to answer on port 1, so any look-up for this track fails. The test
        // checks that the download is queued anyway.
        track.streamUrl = "http://localhost:1/stream/9";
        presenter.download(track);
        // The id arrives through onDownloadStarted, possibly after background work, so it is
        // polled instead of read at once.
        await(() -> view.downloadId >= 0);
        DownloadManager.Request request = shadowOf(view.getDownloadManager()).getRequest(view.downloadId);
        // The queued URI is the stream URL with a client_id query parameter appended.
        assertEquals("http://localhost:1/stream/9?client_id=standin-client-id", shadowOf(request).getUri().toString());
        // The colon in the title became an underscore in the file name, the same rule RulesTest
        // checks for sanitizeFileName.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/No_ Service.mp3"));
        // For a bare track the description joins four fields, which come out as empty, empty, 0
        // and null.
        assertEquals(", , 0, null", shadowOf(request).getDescription().toString());
    }

    @Test
    public void aMalformedPageShowsAnErrorAndIsAskedForAgain() throws Exception {
        URI songSearch = URI.create(RuntimeEnvironment.getApplication().getString(R.string.search_api_url));
        // Binding to the port of the configured search URL makes the presenter's request land
        // here. A backlog of 0 leaves the queue length to the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", songSearch.getPort()), 0);
        server.createContext("/", exchange -> {
            // Status 200 with a length of -1 sends headers and no body, which the presenter must
            // report as an error.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        RecordingView view = new RecordingView();
        // A limit of 1 lets the first page be requested.
        SearchPresenter songs = new SearchPresenter(1);
        songs.setView(view);
        songs.search("light");
        // Waits for the three expected calls: loading, loaded and error.
        await(() -> view.calls.size() == 3);
        server.stop(0);
        assertEquals(List.of("loading", "loaded", "error"), view.calls);
        // After the error the page index is still 0, so the next search asks for the same page
        // again.
        assertEquals(0, songs.pageIndex);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms sleep each, about five seconds in all.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
