/*
 * Lists the current player's local playlists with grey dividers and reacts to taps on them.
 * Tapping a row opens the music list screen with that playlist's name and path. Each row's menu
 * can hand a copy of the playlist's tracks to the host, or remove the playlist from the player's
 * list and the adapter and then tell the host. The host activity must implement PlaylistsListener,
 * which is held from onAttach to onDetach, so host callbacks are skipped while detached.
 */
package altanor.gtepmhf8aqt0d3sw.qelm5p5bcyfta6vpl.mu3gk60ezew3y.yhrnlycaee9mdgtzo.jr3lgusm3bbt9vxt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.washbasin.whunstane.yessum.R;

import app.music.downloader.main.data.models.MLocalPlaylist;
import app.music.downloader.main.data.models.MPlayer;
import altanor.gtepmhf8aqt0d3sw.qelm5p5bcyfta6vpl.mu3gk60ezew3y.yhrnlycaee9mdgtzo.pisetsgl2x0rp.LocalPlaylistAdapter;
import altanor.gtepmhf8aqt0d3sw.qelm5p5bcyfta6vpl.mu3gk60ezew3y.yhrnlycaee9mdgtzo.t1h14blwvm8p2lghbj.MusicListActivity;

import java.util.ArrayList;
import java.util.List;

import app.download.BaseFragment;
import app.download.DividerColorProvider;
import app.download.DividerDecoration;
import app.download.ListContainer;
import app.download.ListLayoutManager;

/**
 * Shows the local playlists, opens one in the music list screen, and passes add, delete and
 * now-playing requests to the host activity.
 */
public class PlaylistsFragment extends BaseFragment implements LocalPlaylistAdapter.LocalPlaylistListener {

    /**
     * This is null outside the attach-to-detach span, which is why each call on it below checks
     * for null first.
     */
    private PlaylistsListener listener;
    public LocalPlaylistAdapter adapter;

    @InjectView(R.id.playlists_recycler_view)
    ListContainer recyclerView;

    @InjectView(R.id.tv_playlists_now_playing)
    public TextView  tvNowPlaying;

    public static PlaylistsFragment newInstance() {
        PlaylistsFragment fragment = new PlaylistsFragment();
        return fragment;
    }

    public PlaylistsFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.setHasFixedSize(true);
        Context context = getActivity();
        List<MLocalPlaylist> playlists = MPlayer.getCurrentPlayer().localPlaylists;
        // The adapter is built from the player's own playlist list, which is the same list the
        // delete action edits.
        adapter = new LocalPlaylistAdapter(context, playlists);
        adapter.listener = this;
        recyclerView.setAdapter(adapter);

        // Grey divider between the playlist rows
        DividerDecoration.DividerBuilder dividerBuilder = new DividerDecoration.DividerBuilder(getActivity());
        int color = getResources().getColor(R.color.grey);
        dividerBuilder.colorProvider = new DividerColorProvider(dividerBuilder, color);
        recyclerView.addItemDecoration(dividerBuilder
                .setDefaults()
                .setMediumPadding()
                .build());

        ListLayoutManager layoutManager = new ListLayoutManager((byte) 0);

        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_playlists;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is rethrown with a message naming the activity, so a host without the
            // interface fails at attach time rather than at its first callback.
            listener = (PlaylistsListener) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement PlaylistsListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public final void onPlaylistClicked(final MLocalPlaylist playlist) {
        boolean isPlaylist = true;
        Context context = getActivity();
        Intent intent = new Intent(context, MusicListActivity.class);
        // IS_PLAYLIST marks this list as a playlist, and PATH_OF_LIST passes the playlist's path
        // along with its name as the title.
        intent.putExtra("IS_PLAYLIST", isPlaylist);
        intent.putExtra("MUSIC_LIST_TITLE", playlist.playlistName);
        intent.putExtra("PATH_OF_LIST", playlist.playlistPath);
        startActivityForResult(intent, 3);
    }

    @Override
    public final void onPlaylistMenuClicked(final View v, final MLocalPlaylist playlist) {
        PopupMenu menu = new PopupMenu(getActivity(), v);
        MenuInflater inflater = menu.getMenuInflater();
        inflater.inflate(R.menu.local_playlist_popup_menu, menu.getMenu());

        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.local_playlist_add_to_playlist: {
                        if (listener != null) {
                            // The tracks are copied into a new list, so the host gets a list that
                            // is separate from the playlist's own.
                            ArrayList tracksToAdd = new ArrayList<>();
                            tracksToAdd.addAll(playlist.localTracks);
                            listener.onAddTracksToPlaylist(tracksToAdd);
                        }
                    } break;
                    case R.id.local_playlist_delete: {
                        // The position is read before the removal, because afterwards indexOf
                        // would no longer find the playlist. It tells the adapter which row to
                        // drop: deleting the third playlist removes row 2.
                        int index = MPlayer.getCurrentPlayer().localPlaylists.indexOf(playlist);
                        MPlayer.getCurrentPlayer().localPlaylists.remove(playlist);
                        adapter.removeAt(index);
                        if (listener != null)
                            listener.onPlaylistDeleted(playlist);
                    } break;
                }
                // Returning true marks every menu click as handled, even ids that neither case
                // matches.
                return true;
            }
        });
        menu.show();
    }

    /**
     * This is also reached through the injector's debouncing click listener on the same view.
     */
    @OnClick(R.id.tv_playlists_now_playing)
    public void onNowPlayingClicked(final View v) {
        if (listener != null)
            listener.onNowPlayingRequested();
    }

    /**
     * The host activity implements this. onPlaylistDeleted is called only after the player list
     * and the adapter have already been updated.
     */
    public interface PlaylistsListener {
        public void onPlaylistDeleted(MLocalPlaylist playlist);
        public void onAddTracksToPlaylist(ArrayList tracksToAdd);
        public void onNowPlayingRequested();
    }
}
