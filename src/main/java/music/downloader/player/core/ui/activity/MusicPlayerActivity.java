/*
 * On create it rebuilds the shared MPlayer library from the download folder, puts the tab strip
 * over the page container with page 0 shown, and binds MusicService through
 * MusicServiceConnection. The transport buttons and seek bar send local broadcast intents, while
 * playerReceiver hears the player's broadcasts and downloadReceiver hears the system's
 * download-complete broadcasts. Each round trip ends in showNowPlaying, which reads the bound
 * service to redraw the panel and the playlists page's label. onDestroy releases both receivers
 * and the binding.
 */
package music.downloader.player.core.ui.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.revmob.RevMob;
import com.washbasin.whunstane.yessum.R;

import altanor.gtepmhf8aqt0d3sw.qelm5p5bcyfta6vpl.mu3gk60ezew3y.yhrnlycaee9mdgtzo.jr3lgusm3bbt9vxt.PlaylistsFragment;
import altanor.gtepmhf8aqt0d3sw.qelm5p5bcyfta6vpl.mu3gk60ezew3y.yhrnlycaee9mdgtzo.jr3lgusm3bbt9vxt.SearchFragment;
import app.download.AppDialog;
import app.download.ButtonType;
import app.download.DialogFactory;
import app.download.MainPagerAdapter;
import app.download.MediaUtils;
import app.download.MusicService;
import app.download.MusicServiceConnection;
import app.download.PagerSource;
import app.download.RevMobInstallReporter;
import app.download.TrackFileUtils;
import app.music.downloader.main.data.models.MLocalPlaylist;
import app.music.downloader.main.data.models.MLocalTrack;
import app.music.downloader.main.data.models.MPlayer;
import app.music.downloader.main.data.models.MTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

/**
 * The downloader's start: reads the library from the download folder, shows the five pages under
 * a tab strip, and plays through MusicService with a now-playing panel.
 */
public class MusicPlayerActivity extends Activity implements PlaylistsFragment.PlaylistsListener {
    /**
     * Folder under external storage whose .mp3 and .m3u files make up the library.
     */
    public static final String DOWNLOAD_FOLDER = "SoundCloud Downloader";
    /**
     * Position of the PlaylistsFragment in pagerAdapter.fragmentsByPosition; the casts in
     * showNowPlaying and addToPlaylist rely on it.
     */
    static final int PLAYLISTS_PAGE = 4;

    public MainPagerAdapter pagerAdapter;
    private MusicServiceConnection connection;
    private LocalBroadcastManager localBroadcaster;
    private View nowPlayingPanel;
    private TextView nowPlayingTitle;
    private SeekBar seekBar;
    private Button playPauseButton;
    private Button shuffleButton;
    private Button repeatButton;
    /**
     * Last value sent with BROADCAST_PREPARING_STATE, false when the extra is absent; it only adds
     * the loading suffix to the title.
     */
    private boolean preparing;

    private final BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("BROADCAST_PREPARING_STATE".equals(intent.getAction())) {
                preparing = intent.getBooleanExtra("BUNDLE_PREPARING_STATE", false);
            }
            // Every event shows the title, so a playlists page opened since shows it within a tick.
            showNowPlaying();
            // Progress comes from MEDIA_POSITION, and is 0 when the extra is absent.
            if ("EVENT_UPDATE_SEEKBAR".equals(intent.getAction())) {
                seekBar.setProgress(intent.getIntExtra("MEDIA_POSITION", 0));
            }
        }
    };

    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The id is -1 when the broadcast carries none.
            SearchFragment.onDownloadComplete(context, intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);
        RevMob.start(this, new RevMobInstallReporter(this));
        // The library is filled before the tabs, so it is ready when select(0) instantiates the
        // first page.
        loadLibrary();

        pagerAdapter = new MainPagerAdapter(getFragmentManager());
        PagerSource tabs = (PagerSource) findViewById(R.id.tabs);
        tabs.setAdapter(pagerAdapter, (ViewGroup) findViewById(R.id.page_container));
        tabs.select(0);

        nowPlayingPanel = findViewById(R.id.now_playing_panel);
        nowPlayingTitle = (TextView) findViewById(R.id.now_playing_title);
        seekBar = (SeekBar) findViewById(R.id.now_playing_seek);
        playPauseButton = (Button) findViewById(R.id.button_play_pause);
        shuffleButton = (Button) findViewById(R.id.button_shuffle);
        repeatButton = (Button) findViewById(R.id.button_repeat);
        // Each button only sends its action; play/pause, shuffle and repeat are also kept as
        // fields so showNowPlaying can relabel them.
        control(R.id.button_prev, "BROADCAST_SKIP_PREV");
        control(R.id.button_play_pause, "BROADCAST_TOGGLE_PLAYING_STATE");
        control(R.id.button_next, "BROADCAST_SKIP_NEXT");
        control(R.id.button_shuffle, "BROADCAST_TOGGLE_SHUFFLE");
        control(R.id.button_repeat, "BROADCAST_TOGGLE_REPEAT");
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Only the position at release is sent; moves during the drag send nothing.
                send(new Intent("BROADCAST_SEEK_TO").putExtra("MEDIA_POSITION", bar.getProgress()));
            }
        });

        localBroadcaster = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter("EVENT_UPDATE_PLAYING_TRACK_INFO");
        filter.addAction("EVENT_UPDATE_SEEKBAR");
        filter.addAction("BROADCAST_PREPARING_STATE");
        localBroadcaster.registerReceiver(playerReceiver, filter);

        connection = MusicServiceConnection.bind(this);
        // Download-complete broadcasts come from the system's DownloadManager, outside this app,
        // so the receiver must be exported.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        localBroadcaster.unregisterReceiver(playerReceiver);
        unregisterReceiver(downloadReceiver);
        // Receivers and the binding are released before super.onDestroy.
        unbindService(connection);
        super.onDestroy();
    }

    /**
     * Each .mp3 of the download folder joins the library, then each .m3u becomes a playlist of
     * the library's tracks that it names.
     */
    void loadLibrary() {
        MPlayer player = MPlayer.getCurrentPlayer();
        // Clearing first means a second call rebuilds the library instead of adding duplicates.
        player.clearAll();
        player.localPlaylists.clear();
        File[] files = new File(Environment.getExternalStorageDirectory(), DOWNLOAD_FOLDER).listFiles();
        if (files == null) {
            // listFiles answers null when the folder is missing or unreadable; the library then
            // stays empty.
            return;
        }
        // Sorting by path adds tracks and playlists in name order.
        Arrays.sort(files);
        for (File file : files) {
            if (file.getName().endsWith(".mp3")) {
                try {
                    player.addLocalTrack(MediaUtils.loadLocalTrack(this, file.getPath()));
                } catch (RuntimeException e) {
                    Timber.w("Can't read " + file + ": " + e);
                }
            }
        }
        // Playlists are read in a second pass, after every track is already in the library.
        for (File file : files) {
            if (file.getName().endsWith(".m3u")) {
                MLocalPlaylist playlist = new MLocalPlaylist();
                // Drops the four characters of ".m3u": "Road Trip.m3u" becomes "Road Trip".
                playlist.playlistName = file.getName().substring(0, file.getName().length() - 4);
                playlist.playlistPath = file.getPath();
                playlist.localTracks.addAll(TrackFileUtils.readPlaylist(file.getPath()));
                player.localPlaylists.add(playlist);
            }
        }
        player.sortLocalPlaylists();
    }

    /** Plays tracks from the one at index on. */
    public void playTracks(List<MLocalTrack> tracks, int index) {
        // With no service bound yet, play answers false and the panel stays as it was.
        if (connection.play(tracks, index)) {
            nowPlayingPanel.setVisibility(View.VISIBLE);
            showNowPlaying();
        }
    }

    private void control(int id, final String action) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(new Intent(action));
            }
        });
    }

    /** The service's receivers need a playlist: nothing is sent before one is playing. */
    private void send(Intent intent) {
        MusicService musicService = connection.service;
        if (musicService != null && musicService.playlist != null) {
            // sendBroadcastSync runs the service's receivers before returning, so the
            // showNowPlaying that follows sees their new state.
            localBroadcaster.sendBroadcastSync(intent);
            showNowPlaying();
        }
    }

    private void showNowPlaying() {
        MusicService musicService = connection.service;
        MTrack track = musicService == null ? null : musicService.getCurrentTrack();
        // No track shows the nothing-playing text; while preparing, "Song" becomes "Song
        // (loading)".
        String title = track == null ? getString(R.string.nothing_playing)
                : preparing ? track.title + " (" + getString(R.string.loading) + ")" : track.title;
        nowPlayingTitle.setText(title);
        PlaylistsFragment playlists = (PlaylistsFragment) pagerAdapter.fragmentsByPosition.get(PLAYLISTS_PAGE);
        // The playlists page may not be created yet, and its label is null until its view exists.
        if (playlists != null && playlists.tvNowPlaying != null) {
            playlists.tvNowPlaying.setText(getString(R.string.now_playing) + ": " + title);
        }
        // Without a bound service only the titles are updated.
        if (musicService == null) {
            return;
        }
        if (track != null) {
            // The seek bar's range is the track's duration, cast to int.
            seekBar.setMax((int) track.duration);
        }
        // Pause shows while the service is preparing or playing, Play otherwise.
        playPauseButton.setText(musicService.preparing || musicService.player.isPlaying() ? R.string.pause : R.string.play);
        shuffleButton.setBackgroundResource(musicService.shuffle ? R.color.control_on : R.color.control_off);
        MusicService.RepeatMode mode = musicService.repeatMode;
        repeatButton.setBackgroundResource(mode == MusicService.RepeatMode.NONE ? R.color.control_off : R.color.control_on);
        // REPEAT_ONE and REPEAT_ALL get their own labels; NONE gets the plain label with the off
        // colour.
        repeatButton.setText(mode == MusicService.RepeatMode.REPEAT_ONE ? R.string.repeat_one
                : mode == MusicService.RepeatMode.REPEAT_ALL ? R.string.repeat_all : R.string.repeat);
    }

    @Override
    public void onPlaylistDeleted(MLocalPlaylist playlist) {
        // Called once a playlist has been deleted from the page: its file goes too.
        new File(playlist.playlistPath).delete();
    }

    @Override
    public void onAddTracksToPlaylist(final ArrayList tracksToAdd) {
        DialogFactory.createNewPlaylistDialog(this, new AppDialog.DialogCallback() {
            @Override
            public void onClick(AppDialog dialog, ButtonType buttonType) {
                // The name is trimmed, so a name of only spaces is empty and no playlist is
                // touched.
                String name = ((EditText) dialog.getCustomView().findViewById(R.id.new_playlist_name)).getText().toString().trim();
                if (buttonType == ButtonType.POSITIVE && !name.isEmpty()) {
                    addToPlaylist(name, tracksToAdd);
                }
            }
        }).show();
    }

    /**
     * A new name makes a playlist file; the name of a playlist that exists adds to it.
     */
    void addToPlaylist(String name, List<MLocalTrack> tracks) {
        MPlayer player = MPlayer.getCurrentPlayer();
        String path = TrackFileUtils.createDownloadFile(name, ".m3u");
        MLocalPlaylist playlist = null;
        // An empty path is read as the name's file already existing, and the tracks go to the
        // loaded playlist of that exact name; with no such playlist nothing changes.
        if (path.isEmpty()) {
            for (MLocalPlaylist existing : player.localPlaylists) {
                if (existing.playlistName.equals(name)) {
                    // If several playlists share the name, the last one wins.
                    playlist = existing;
                }
            }
            if (playlist == null) {
                return;
            }
        } else {
            playlist = new MLocalPlaylist();
            playlist.playlistName = name;
            playlist.playlistPath = path;
            player.localPlaylists.add(playlist);
        }
        // The tracks are appended as given, so tracks already in the playlist can appear twice.
        playlist.localTracks.addAll(tracks);
        // The file is saved first, then the list is re-sorted, and the playlists page's adapter is
        // refreshed if that page and its adapter exist.
        TrackFileUtils.savePlaylist(playlist);
        player.sortLocalPlaylists();
        PlaylistsFragment playlists = (PlaylistsFragment) pagerAdapter.fragmentsByPosition.get(PLAYLISTS_PAGE);
        if (playlists != null && playlists.adapter != null) {
            playlists.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNowPlayingRequested() {
        // The panel is shown even when no service is bound; showNowPlaying then shows the
        // nothing-playing text.
        nowPlayingPanel.setVisibility(View.VISIBLE);
        showNowPlaying();
    }
}
