package app.download;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.music.downloader.main.data.models.MLocalTrack;

import java.util.List;

/**
 * An activity's link to MusicService: starts and binds it, keeps the service that its
 * LocalBinder hands over, and plays lists of library tracks on it.
 */
public final class MusicServiceConnection implements ServiceConnection {
    /**
     * Null until the binding connects and again after a disconnect, so read it afresh each time.
     */
    public MusicService service;

    public static MusicServiceConnection bind(Activity activity) {
        MusicServiceConnection connection = new MusicServiceConnection();
        Intent intent = new Intent(activity, MusicService.class);
        // Started as well as bound, so the service keeps running once the activity unbinds.
        activity.startService(intent);
        // The service only arrives later in onServiceConnected; right after this returns it is
        // still null.
        activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        return connection;
    }

    /** Plays tracks from the one at index on; false while no service is bound. */
    public boolean play(List<MLocalTrack> tracks, int index) {
        if (service == null) {
            return false;
        }
        // The whole playlist is replaced before playing; index is passed on unchecked.
        service.playlist = MediaUtils.convertLocalTracks(tracks);
        service.playTrack(index);
        return true;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // A binder of any other type leaves service as it was.
        if (binder instanceof MusicService.LocalBinder) {
            service = ((MusicService.LocalBinder) binder).getService();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }
}
