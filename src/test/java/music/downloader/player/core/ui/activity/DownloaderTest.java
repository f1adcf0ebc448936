/*
 * Tests the downloader's main screen against a small library on external storage: two tagged songs
 * and a "Mix" playlist listing both. setUp builds the library before launching the activity,
 * because the launch loads it. Helpers open the fifth tab to reach the playlists list, and drive a
 * playlist's popup menu and name dialog. Tests check the tab labels, playlist rows and files, the
 * shared player's lists, and the music list activity started from a playlist.
 */
package music.downloader.player.core.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.washbasin.whunstane.yessum.R;

import altanor.gtepmhf8aqt0d3sw.qelm5p5bcyfta6vpl.mu3gk60ezew3y.yhrnlycaee9mdgtzo.t1h14blwvm8p2lghbj.MusicListActivity;
import app.music.downloader.main.data.models.MLocalTrack;
import app.music.downloader.main.data.models.MPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
    private File folder;
    private MusicPlayerActivity activity;

    /** Two songs of two minutes and a playlist "Mix" that holds both. */
    static File makeLibrary() throws Exception {
        // The same folder the activity loads its library from.
        File folder = new File(Environment.getExternalStorageDirectory(), MusicPlayerActivity.DOWNLOAD_FOLDER);
        folder.mkdirs();
        String[][] songs = {{"a.mp3", "Alpha", "Ann", "First"}, {"b.mp3", "Beta", "Bob", "First"}};
        StringBuilder mix = new StringBuilder();
        for (String[] song : songs) {
            File file = new File(folder, song[0]);
            // The files are empty. The shadow retriever supplies the tags and the 120000 ms
            // duration by path, so no audio is read.
            file.createNewFile();
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_TITLE, song[1]);
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_ARTIST, song[2]);
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_ALBUM, song[3]);
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "120000");
            // One absolute path per line, the form the playlist files use.
            mix.append(file.getPath()).append('\n');
        }
        // getBytes uses the platform's default charset.
        Files.write(new File(folder, "Mix.m3u").toPath(), mix.toString().getBytes());
        return folder;
    }

    @Before
    public void setUp() throws Exception {
        folder = makeLibrary();
        activity = Robolectric.setupActivity(MusicPlayerActivity.class);
    }

    private ViewGroup showPlaylistsPage() {
        ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(4).performClick();
        // Child 4 of the tab strip is the playlists page; its recycler view is returned so tests
        // can read the rows.
        return (ViewGroup) activity.findViewById(R.id.playlists_recycler_view);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTheFiveTabsAndTheLibrary() {
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.tabs);
        // There are five tabs, each labelled with the pager adapter's title for its position.
        assertEquals(5, tabs.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(activity.pagerAdapter.getPageTitle(i), ((TextView) tabs.getChildAt(i)).getText().toString());
        }
        assertEquals(2, MPlayer.getCurrentPlayer().localTracks.size());
        ViewGroup rows = showPlaylistsPage();
        assertEquals(1, rows.getChildCount());
        assertEquals("Mix", text(rows.getChildAt(0), R.id.playlist_name));
        // Two songs of 120000 ms make 240000 ms, shown as "4 minutes".
        assertEquals("4 minutes", text(rows.getChildAt(0), R.id.playlist_info));
        // Only one page fragment exists at this point.
        assertEquals(1, activity.pagerAdapter.fragmentsByPosition.size());
        // Tapping "now playing" on the playlists page shows the now playing panel.
        activity.findViewById(R.id.tv_playlists_now_playing).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.now_playing_panel).getVisibility());
    }

    @Test
    public void aSongWithoutTagsJoinsTheLibrary() throws Exception {
        File untagged = new File(folder, "c.mp3");
        untagged.createNewFile();
        // Only a duration is given. The title falls back to the file name, and artist and album to
        // their placeholders.
        ShadowMediaMetadataRetriever.addMetadata(untagged.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        // Rescanning picks up the new file, which sorts to index 2 after "Alpha" and "Beta".
        activity.loadLibrary();
        MLocalTrack track = MPlayer.getCurrentPlayer().localTracks.get(2);
        assertEquals("c.mp3, Unknown artist, Unknown album", track.title + ", " + track.artist + ", " + track.album);
    }

    @Test
    public void aPlaylistOpensInTheMusicList() {
        showPlaylistsPage().getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The playlist's title is passed to the list activity in the MUSIC_LIST_TITLE extra.
        assertEquals("Mix", intent.getStringExtra("MUSIC_LIST_TITLE"));
        // setup takes the list activity through create, start and resume, so its views exist.
        MusicListActivity list = Robolectric.buildActivity(MusicListActivity.class, intent).setup().get();
        assertEquals("Mix", text(list.getWindow().getDecorView(), R.id.music_list_title));
        ListView tracks = (ListView) list.findViewById(R.id.list);
        // The list shows both tracks named in Mix.
        assertEquals(2, tracks.getAdapter().getCount());
    }

    @Test
    public void deletingAPlaylistDropsItsRowAndFile() {
        ViewGroup rows = showPlaylistsPage();
        rows.getChildAt(0).findViewById(R.id.playlist_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Delete acts straight from the menu, with no dialog: the row and the file go at once.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.local_playlist_delete));
        assertEquals(0, rows.getChildCount());
        assertFalse(new File(folder, "Mix.m3u").exists());
    }

    /**
     * Opens the menu of the first playlist, Mix, and adds its tracks to the named playlist through
     * the dialog. It then idles the looper so the write completes.
     */
    private void addToPlaylistFromMix(String name) {
        showPlaylistsPage().getChildAt(0).findViewById(R.id.playlist_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.local_playlist_add_to_playlist));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.new_playlist_name)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addingToANewPlaylistMakesItsFile() throws Exception {
        addToPlaylistFromMix("Road");
        List<String> lines = Files.readAllLines(new File(folder, "Road.m3u").toPath());
        // The new playlist gets Mix's two paths.
        assertEquals(2, lines.size());
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.playlists_recycler_view);
        assertEquals(2, rows.getChildCount());
        // The new row is appended after Mix.
        assertEquals("Road", text(rows.getChildAt(1), R.id.playlist_name));
    }

    @Test
    public void addingToAnExistingPlaylistAddsItsTracks() throws Exception {
        addToPlaylistFromMix("Mix");
        // Adding to an existing name appends: 2 + 2 = 4 lines, with duplicates kept, and no second
        // playlist entry appears.
        assertEquals(4, Files.readAllLines(new File(folder, "Mix.m3u").toPath()).size());
        assertEquals(1, MPlayer.getCurrentPlayer().localPlaylists.size());
    }

    @Test
    public void anEmptyNameMakesNoPlaylist() {
        // A single space counts as an empty name, so nothing is created and no ".m3u" file
        // appears.
        addToPlaylistFromMix(" ");
        assertEquals(1, MPlayer.getCurrentPlayer().localPlaylists.size());
        assertFalse(new File(folder, ".m3u").exists());
    }

    @Test
    public void startRegistersTheInstall() {
        // Launching sets a "Registered" flag in a shared preferences file.
        assertTrue(activity.getSharedPreferences("RevMob", 0).getBoolean("Registered", false));
    }
}
