/*
 * Robolectric tests that drive the player's screens by clicks and check what the bound
 * MusicService ends up playing. Each test starts from a fresh library folder, a fake media store
 * and a service built by hand, and Robolectric hands that service's binder to the activity
 * whenever it binds. A test taps a tab, a list row or a button, lets the main looper run, and then
 * reads the shadow of service.player for the file and playing state. Any step that plays a song
 * needs the looper idled past the shadow player's 10 ms preparation.
 */
package music.downloader.player.core.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.washbasin.whunstane.yessum.R;

import altanor.gtepmhf8aqt0d3sw.qelm5p5bcyfta6vpl.mu3gk60ezew3y.yhrnlycaee9mdgtzo.t1h14blwvm8p2lghbj.MusicListActivity;
import app.download.MusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private ActivityController<MusicPlayerActivity> controller;
    /**
     * Taken from controller after setup, so the activity has already bound to service.
     */
    private MusicPlayerActivity activity;
    private MusicService service;
    /**
     * The library folder that DownloaderTest.makeLibrary fills; every expected data source is
     * built from a file name inside it.
     */
    private File folder;

    @Before
    public void setUp() throws Exception {
        folder = DownloaderTest.makeLibrary();
        Application application = RuntimeEnvironment.getApplication();
        for (String name : new String[]{"a.mp3", "b.mp3"}) {
            // The shadow player only accepts data sources it has media info for: 120000 ms gives
            // the 02:00 shown in song rows, and 10 ms is how long preparing takes.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(folder, name).getPath()),
                    new ShadowMediaPlayer.MediaInfo(120000, 10));
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreOfTwoArtists());
        service = Robolectric.buildService(MusicService.class).create().get();
        // Without this, the activity's bindService would find nothing to connect to; with it, the
        // binder of this very service instance is delivered, so the tests can read its fields.
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, MusicService.class), service.onBind(null));
        controller = Robolectric.buildActivity(MusicPlayerActivity.class).setup();
        activity = controller.get();
    }

    /** Local broadcasts reach every receiver still registered: the test's own go. */
    @After
    public void tearDown() {
        controller.destroy();
        service.onDestroy();
    }

    /** The media store's rows: each song by its own artist, in album 7. */
    public static final class MediaStoreOfTwoArtists extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{"artist_id", "album_id"});
            // Each query answers one row, keyed on the first selection argument: a path ending in
            // a.mp3 gets artist 1, any other gets artist 2, and every row gets album 7. That gives
            // two artists sharing one album, which the albums page is expected to show as Various
            // Artists.
            rows.addRow(new Object[]{args[0].endsWith("a.mp3") ? 1 : 2, 7});
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ListView showPage(int page) {
        ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(page).performClick();
        return (ListView) activity.findViewById(R.id.list);
    }

    private String rowText(ListView list, int position, int line) {
        // A null convert view makes the adapter build a fresh row, so this works even though the
        // list has never been laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(line)).getText().toString();
    }

    private void press(int button) {
        activity.findViewById(button).performClick();
        // 100 ms covers the 10 ms preparation, so the next song is ready before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void assertPlaying(String name) {
        assertEquals(DataSource.toDataSource(new File(folder, name).getPath()), shadowOf(service.player).getDataSource());
    }

    @Test
    public void pagesListTheLibrary() {
        ListView songs = showPage(1);
        assertEquals("Alpha", rowText(songs, 0, android.R.id.text1));
        assertEquals("Ann  02:00", rowText(songs, 0, android.R.id.text2));
        ListView artists = showPage(2);
        assertEquals(2, artists.getAdapter().getCount());
        // Each fake artist owns one of the two songs, so the second row counts one.
        assertEquals("1 song", rowText(artists, 1, android.R.id.text2));
        ListView albums = showPage(3);
        assertEquals("First", rowText(albums, 0, android.R.id.text1));
        assertEquals("Various Artists", rowText(albums, 0, android.R.id.text2));
    }

    @Test
    public void aSongPlaysAndTheControlsDriveTheService() {
        showPage(1).performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertPlaying("b.mp3");
        assertTrue(service.player.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.now_playing_panel).getVisibility());
        assertEquals("Beta - Bob", ((TextView) activity.findViewById(R.id.now_playing_title)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Progress is in milliseconds; after 3 s of playback at least 2000 is checked rather than
        // an exact value, since the bar is only refreshed now and then.
        assertTrue(((SeekBar) activity.findViewById(R.id.now_playing_seek)).getProgress() >= 2000);

        press(R.id.button_prev);
        assertPlaying("a.mp3");
        press(R.id.button_next);
        assertPlaying("b.mp3");

        Button playPause = (Button) activity.findViewById(R.id.button_play_pause);
        press(R.id.button_play_pause);
        assertFalse(service.player.isPlaying());
        assertEquals("Play", playPause.getText().toString());
        press(R.id.button_play_pause);
        assertTrue(service.player.isPlaying());
        assertEquals("Pause", playPause.getText().toString());

        press(R.id.button_repeat);
        assertEquals(MusicService.RepeatMode.REPEAT_ALL, service.repeatMode);
        assertEquals("Repeat all", ((Button) activity.findViewById(R.id.button_repeat)).getText().toString());
        press(R.id.button_shuffle);
        assertTrue(service.shuffle);
        // Turning shuffle on also sets repeat back from REPEAT_ALL to NONE.
        assertEquals(MusicService.RepeatMode.NONE, service.repeatMode);
    }

    @Test
    public void pausingWhileASongLoadsKeepsThatSong() {
        // With EMULATE, a call in a wrong state sends the player to its error state, as a device
        // would, instead of throwing.
        shadowOf(service.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        showPage(1).performItemClick(null, 0, 0);
        // The looper was not idled after the row click, so the pause arrives while a.mp3 is still
        // preparing.
        press(R.id.button_play_pause);
        assertPlaying("a.mp3");
    }

    @Test
    public void anArtistPlaysItsSongs() {
        showPage(2).performItemClick(null, 1, 0);
        // The artist in row 1 has only b.mp3, so the queue holds just that song.
        assertEquals(1, service.playlist.size());
        assertPlaying("b.mp3");
    }

    @Test
    public void aTrackOfAMusicListPlaysTheList() {
        Intent intent = new Intent().putExtra("PATH_OF_LIST", new File(folder, "Mix.m3u").getPath());
        // A second activity binds to the same service through the shadow set up in setUp, so its
        // clicks land on the service the asserts read.
        MusicListActivity list = Robolectric.buildActivity(MusicListActivity.class, intent).setup().get();
        ((ListView) list.findViewById(R.id.list)).performItemClick(null, 1, 0);
        // Tapping one track queues both tracks of Mix.m3u and starts the tapped one.
        assertEquals(2, service.playlist.size());
        assertPlaying("b.mp3");
    }
}
