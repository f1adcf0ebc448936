/*
 * Exercises the long-press menu on one downloaded song. Each test starts with a single MP3 in the
 * download folder, whose tags come from the shadow metadata retriever, and launches the player
 * activity on its second tab. The choose helper long-presses the first list row, picks a menu item
 * and returns the dialog that item opened. The confirm helper presses that dialog's positive
 * button and drains the main looper. Tests then check the file on disk, the shared player's track,
 * artist and album lists, and the list adapter.
 */
package altanor.gtepmhf8aqt0d3sw.qelm5p5bcyfta6vpl.mu3gk60ezew3y.yhrnlycaee9mdgtzo.jr3lgusm3bbt9vxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.Mp3File;
import com.washbasin.whunstane.yessum.R;

import app.music.downloader.main.data.models.MPlayer;
import music.downloader.player.core.ui.activity.MusicPlayerActivity;
import music.downloader.player.core.ui.activity.PlaybackTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SongMenuTest {
    private File song;
    private MusicPlayerActivity activity;

    @Before
    public void setUp() throws Exception {
        // The file sits in the activity's download folder so the library load at launch finds it.
        // That is why the file, its metadata and the provider must all exist before setupActivity
        // runs.
        song = new File(new File(Environment.getExternalStorageDirectory(), MusicPlayerActivity.DOWNLOAD_FOLDER), "a.mp3");
        SearchFragmentTest.writeMp3(song);
        // The shadow retriever answers by path, so these entries act as the file's tags without
        // any real audio data.
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_TITLE, "Alpha");
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_ARTIST, "Ann");
        // The album is given as "<unknown>"; the first test expects the loaded track's album to
        // read "Unknown album" instead.
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_ALBUM, "<unknown>");
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        // Robolectric's own media store refuses a delete that matches no row; a device's answers 0.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new PlaybackTest.MediaStoreOfTwoArtists());
        // Launching loads the library, so this comes after the fixture setup. Clicking tab child 1
        // then shows the page whose list holds the song.
        activity = Robolectric.setupActivity(MusicPlayerActivity.class);
        ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(1).performClick();
    }

    /**
     * Only row 0 is ever pressed, which relies on the single song from setup. The dialog returned
     * is the latest one shown, so it is only meaningful when the chosen item opens one.
     */
    private AlertDialog choose(int item) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Calls the listener directly, with a freshly built row view, position 0 and id 0, instead
        // of a real touch.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void confirm(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted to the main looper. Without it the assertions
        // could run before the change lands.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editingTagsWritesThemAndRegroups() throws Exception {
        // Checked before editing, to show the placeholder album from setup.
        assertEquals("Unknown album", MPlayer.getCurrentPlayer().localTracks.get(0).album);
        // The dialog opens pre-filled with the current tags, as the "Alpha" title check shows.
        AlertDialog dialog = choose(R.id.song_edit_tags);
        EditText title = (EditText) dialog.findViewById(R.id.edit_tags_title);
        assertEquals("Alpha", title.getText().toString());
        // The artist field is set to a blank on the next line. The test expects that blank to be
        // saved as "Unknown artist", both in the file's tag and in the regrouped artist list.
        title.setText("Dawn");
        ((EditText) dialog.findViewById(R.id.edit_tags_artist)).setText(" ");
        ((EditText) dialog.findViewById(R.id.edit_tags_album)).setText("Hills");
        confirm(dialog);

        // Reads the tag back from the file to prove the edit reached disk, not only the in-memory
        // model.
        ID3v2 tag = new Mp3File(song.getPath()).getId3v2Tag();
        assertEquals("Dawn", tag.getTitle());
        assertEquals("Unknown artist", tag.getArtist());
        assertEquals("Hills", tag.getAlbum());
        // Index 0 is enough because the library holds one song, and so one artist and one album.
        assertEquals("Unknown artist", MPlayer.getCurrentPlayer().localArtists.get(0).artistName);
        assertEquals("Hills", MPlayer.getCurrentPlayer().localAlbums.get(0).albumName);
    }

    @Test
    public void deletingASongRemovesItsFileAndEntry() {
        // Deleting also goes through a confirming dialog.
        confirm(choose(R.id.song_delete));
        assertFalse(song.exists());
        assertTrue(MPlayer.getCurrentPlayer().localTracks.isEmpty());
        // The visible list's adapter must drop the row too, not only the player's track list.
        assertEquals(0, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void addingASongToAPlaylistWritesIt() throws Exception {
        AlertDialog dialog = choose(R.id.song_add_to_playlist);
        ((EditText) dialog.findViewById(R.id.new_playlist_name)).setText("Fav");
        confirm(dialog);
        // The playlist file takes the typed name plus ".m3u", lives in the song's own folder and
        // holds the song's path as its only line.
        assertEquals(Collections.singletonList(song.getPath()),
                Files.readAllLines(new File(song.getParentFile(), "Fav.m3u").toPath()));
    }
}
