/*
 * Lists every track of the current player as its title over its artist and length. A tap plays the
 * whole library starting at the tapped track. A long press opens a popup menu whose items add the
 * track to a playlist, edit its tags in a dialog, or delete it after confirmation. Editing and
 * deleting each write the change to the file through TrackFileUtils, then update the player and
 * rebuild the rows.
 */
package altanor.gtepmhf8aqt0d3sw.qelm5p5bcyfta6vpl.mu3gk60ezew3y.yhrnlycaee9mdgtzo.jr3lgusm3bbt9vxt;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.washbasin.whunstane.yessum.R;

import app.download.AppDialog;
import app.download.ButtonType;
import app.download.DialogFactory;
import app.download.MediaUtils;
import app.download.TrackFileUtils;
import app.music.downloader.main.data.models.MLocalTrack;
import app.music.downloader.main.data.models.MPlayer;
import music.downloader.player.core.ui.activity.MusicPlayerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every song of the library; a song plays the library from it, and a long press opens its menu:
 * add to a playlist, edit its tags, delete it.
 */
public class SongsFragment extends LibraryFragment {

    public static SongsFragment newInstance() {
        return new SongsFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The long-press listener is added after super.onViewCreated, which sets list and the tap
        // listener.
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View row, int position, long id) {
                // The track is looked up in localTracks by position, the same list the rows were
                // built from. Returning true consumes the press, so no tap is also reported.
                showMenu(row, MPlayer.getCurrentPlayer().localTracks.get(position));
                return true;
            }
        });
    }

    @Override
    List<String[]> rows() {
        List<String[]> rows = new ArrayList<>();
        for (MLocalTrack track : MPlayer.getCurrentPlayer().localTracks) {
            // The artist and the formatted duration share the second line, separated by two
            // spaces.
            rows.add(new String[]{track.title, track.artist + "  " + MediaUtils.formatDuration(track.duration)});
        }
        return rows;
    }

    @Override
    List<MLocalTrack> tracksOf(int position) {
        // The whole library is handed over on every tap, and startOf picks the tapped track within
        // it.
        return MPlayer.getCurrentPlayer().localTracks;
    }

    @Override
    int startOf(int position) {
        return position;
    }

    final PopupMenu showMenu(View row, final MLocalTrack track) {
        PopupMenu menu = new PopupMenu(getActivity(), row);
        menu.getMenuInflater().inflate(R.menu.song_popup_menu, menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.song_add_to_playlist: {
                        ArrayList<MLocalTrack> tracksToAdd = new ArrayList<>();
                        // The playlist action takes a list, so the single track is wrapped in a
                        // new one-element list.
                        tracksToAdd.add(track);
                        ((MusicPlayerActivity) getActivity()).onAddTracksToPlaylist(tracksToAdd);
                    } break;
                    case R.id.song_edit_tags:
                        editTags(track);
                        break;
                    case R.id.song_delete:
                        confirmDelete(track);
                        break;
                }
                return true;
            }
        });
        menu.show();
        return menu;
    }

    private void editTags(final MLocalTrack track) {
        AppDialog dialog = DialogFactory.createEditTagsDialog(getActivity(), new AppDialog.DialogCallback() {
            @Override
            public void onClick(AppDialog dialog, ButtonType buttonType) {
                if (buttonType != ButtonType.POSITIVE)
                    return;
                View fields = dialog.getCustomView();
                String title = ((EditText) fields.findViewById(R.id.edit_tags_title)).getText().toString().trim();
                // A blank title keeps the old one, while the artist and album always take what
                // MediaUtils reads from their fields.
                if (!title.isEmpty())
                    track.title = title;
                track.artist = MediaUtils.getArtistName(getActivity(), (EditText) fields.findViewById(R.id.edit_tags_artist));
                track.album = MediaUtils.getAlbumName(getActivity(), (EditText) fields.findViewById(R.id.edit_tags_album));
                // The file's tags are written first, then the player is told the track changed,
                // then the rows are rebuilt so the list shows the new text.
                TrackFileUtils.updateFileTags(getActivity(), track);
                MPlayer.getCurrentPlayer().trackChanged();
                showRows();
            }
        });
        // The fields are filled with the current tags before the dialog is shown. The callback
        // reads the same custom view back when the positive button is pressed.
        View fields = dialog.getCustomView();
        ((EditText) fields.findViewById(R.id.edit_tags_title)).setText(track.title);
        ((EditText) fields.findViewById(R.id.edit_tags_artist)).setText(track.artist);
        ((EditText) fields.findViewById(R.id.edit_tags_album)).setText(track.album);
        dialog.show();
    }

    private void confirmDelete(final MLocalTrack track) {
        DialogFactory.showDialog(getActivity(), getString(R.string.delete), getString(R.string.delete_song, track.title),
                getString(R.string.ok), getString(R.string.cancel), new AppDialog.DialogCallback() {
                    @Override
                    public void onClick(AppDialog dialog, ButtonType buttonType) {
                        // The track leaves the library only if the button was the positive one and
                        // deleteTrack returned true. Otherwise the row stays.
                        if (buttonType == ButtonType.POSITIVE && TrackFileUtils.deleteTrack(getActivity(), track)) {
                            MPlayer.getCurrentPlayer().removeLocalTrack(track);
                            showRows();
                        }
                    }
                });
    }
}
