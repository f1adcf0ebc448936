/*
 * A bound, sticky background service that streams a list of tracks through one MediaPlayer.
 * In-process clients bind through LocalBinder, set playlist and call playTrack. Controls arrive as
 * local broadcasts for seek, next, previous, play/pause, repeat and shuffle; onCreate registers
 * them and onDestroy unregisters them. playTrack resets the player, prepares the track's streaming
 * URL asynchronously and announces track and preparing state. onPrepared then starts playback, and
 * onCompletion picks the next index from the shuffle and repeat settings while a handler runnable
 * broadcasts the position every second.
 */
package app.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import app.music.downloader.main.data.models.MTrack;

import java.io.IOException;
import java.util.List;
import java.util.Random;

import timber.log.Timber;

public class MusicService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener  {

	/**
	 * value matches each constant's declaration order, and the receivers compare modes through it.
	 */
	public static enum RepeatMode {
		NONE(0), REPEAT_ALL(1), REPEAT_ONE(2);
		
		public int value;
		RepeatMode(int value) {
			this.value = value;
		}
	}
	
	/**
	 * Returns the enclosing service itself, so a client bound in the same process calls its public
	 * methods and fields directly.
	 */
	public final class LocalBinder extends Binder {
		public MusicService getService() {
			return MusicService.this;
		}
	}
	
	private LocalBinder binder = new LocalBinder();
	private LocalBroadcastManager localBroadcaster;
	private Intent positionIntent;
	/**
	 * A client must assign this before any playTrack call or play/pause broadcast, because those
	 * paths read it without a null check.
	 */
	public List<MTrack> playlist; // music in list
	public MediaPlayer player;
	/**
	 * next and prev can push this out of range; playTrack then pulls it back inside the list.
	 */
	public int currentIndex = 0;
	/**
	 * Created when the service is constructed; positionUpdater runs on this handler's looper.
	 */
	private Handler handler = new Handler();
	/**
	 * True from prepareAsync until onPrepared fires. A play/pause toggle meanwhile is ignored, since
	 * the track starts once prepared.
	 */
	public boolean preparing = false;
	public boolean shuffle = false;
	/**
	 * Null until onCreate sets it to NONE.
	 */
	public RepeatMode repeatMode;

	@Override
	public IBinder onBind (Intent intent)
	{
		return binder;
	}

	@Override
	public void onCreate () {
		super.onCreate();
		
		Timber.e("Created");
		
		// These broadcasts stay inside the app's process and are not delivered system-wide.
		localBroadcaster = LocalBroadcastManager.getInstance(getApplicationContext());
		
		// intent filters
		localBroadcaster.registerReceiver(
			seekReceiver,
			new IntentFilter("BROADCAST_SEEK_TO"));
		localBroadcaster.registerReceiver(
			nextReceiver,
			new IntentFilter("BROADCAST_SKIP_NEXT"));
		localBroadcaster.registerReceiver(
			prevReceiver,
			new IntentFilter("BROADCAST_SKIP_PREV"));
		localBroadcaster.registerReceiver(
			playPauseReceiver,
			new IntentFilter("BROADCAST_TOGGLE_PLAYING_STATE"));
		
		localBroadcaster.registerReceiver(
			repeatReceiver,
			new IntentFilter("BROADCAST_TOGGLE_REPEAT"));
		
		localBroadcaster.registerReceiver(
			shuffleReceiver,
			new IntentFilter("BROADCAST_TOGGLE_SHUFFLE"));
		
		// One intent is reused for every position update, and only its MEDIA_POSITION extra is
		// overwritten each time.
		positionIntent = new Intent("EVENT_UPDATE_SEEKBAR");
		this.repeatMode = RepeatMode.NONE;
		setupPlayer();
	}

	/**
	 * A partial wake lock keeps the CPU running during playback with the screen off. The service
	 * registers itself as every listener, so all player events arrive in its own callbacks.
	 */
	private void setupPlayer() {
		player = new MediaPlayer();
		this.player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
		this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		this.player.setOnPreparedListener(this);
		this.player.setOnCompletionListener(this);
		this.player.setOnBufferingUpdateListener(this);
		this.player.setOnSeekCompleteListener(this);
		this.player.setOnErrorListener(this);
	}
	
	
	/**
	 * The position defaults to 0 when the extra is missing. The seek is ignored while paused or
	 * preparing. The updater is removed and reposted so the next position broadcast comes one
	 * second after the seek.
	 */
	private BroadcastReceiver seekReceiver = new BroadcastReceiver() {

		@Override
		public final void onReceive(Context context, Intent intent) {
			
			int position = intent.getIntExtra("MEDIA_POSITION", 0);
			

			// only seek if player is currently playing
			if (player != null && player.isPlaying()) {
				handler.removeCallbacks(positionUpdater);
				
				player.seekTo(position);
				
				handler.removeCallbacks(positionUpdater);
				handler.postDelayed(positionUpdater, 1000);
			}
		}
		
	};
	/**
	 * Three cases: if playing, it pauses and stops position updates. If idle and not preparing, it
	 * resumes when the position is below the track duration and otherwise replays the track. While
	 * preparing it does nothing, because onPrepared will start playback.
	 */
	private BroadcastReceiver playPauseReceiver = new BroadcastReceiver() {

		@Override
		public final void onReceive(Context context, Intent intent) {
			
			// check if currently playing
			if (player != null && player.isPlaying()) {

				// pause player
				player.pause();
				
				// stop updating seek bar
				handler.removeCallbacks(positionUpdater);
				
			} else if (player != null && !player.isPlaying() && !preparing) {
				
				MTrack currentSong = playlist.get(currentIndex);
				
				// Example: duration 180000 and position 180000 fails the test, so the finished
				// track is restarted through playTrack.
				if (player.getCurrentPosition() < currentSong.duration) {

					// player is ready but not playing
					player.start();
					
					handler.removeCallbacks(positionUpdater);
					handler.postDelayed(positionUpdater, 1000);
					
				} else {

					playTrack(currentIndex);
				}
			}
		}
	};
	
	/**
	 * From index 0 this gives -1, and playTrack resets it to 0 and returns without playing.
	 */
	private BroadcastReceiver prevReceiver = new BroadcastReceiver() {

		@Override
		public final void onReceive(Context context, Intent intent) {
			currentIndex--;
			playTrack(currentIndex);
		}
	};
	
	private BroadcastReceiver nextReceiver = new BroadcastReceiver() {

		@Override
		public final void onReceive(Context context, Intent intent) {
			currentIndex++;
			playTrack(currentIndex);
		}
	};
	/**
	 * Turning shuffle on or off also sets repeat to NONE, and repeatReceiver clears shuffle, so
	 * each toggle cancels the other mode.
	 */
	private BroadcastReceiver shuffleReceiver = new BroadcastReceiver() {

		@Override
		public final void onReceive(Context context, Intent intent) {
			shuffle = !shuffle;
			repeatMode = RepeatMode.NONE;
		}
	};
	private BroadcastReceiver repeatReceiver = new BroadcastReceiver() {

		@Override
		public final void onReceive(Context context, Intent intent) {
			// The cycle runs NONE, then REPEAT_ALL, then REPEAT_ONE, then back to NONE.
			if (repeatMode.value == RepeatMode.NONE.value) {
				repeatMode = RepeatMode.REPEAT_ALL;
			} else if (repeatMode.value == RepeatMode.REPEAT_ALL.value) {
				repeatMode = RepeatMode.REPEAT_ONE;
			} else {
				repeatMode = RepeatMode.NONE;
			}
			shuffle = false;
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Asks the system to recreate the service after it is killed; no playback state is
		// restored.
		return Service.START_STICKY;
	}

	
	public final void playTrack(int which) {

		if(player == null) {
			setupPlayer();
		}
		
		this.currentIndex = which;
		// reset returns the player to the idle state, which setDataSource requires; on the
		// out-of-range path below, the player stays idle.
		player.reset();

		// if index not in bounds of list just return
		if (currentIndex < 0 || currentIndex >= playlist.size()) {
			// reset index
			handler.removeCallbacks(positionUpdater);
			if (currentIndex < 0) {
				currentIndex = 0;
			} else {
				currentIndex--;
			}
			
			Intent eventIntent = new Intent("EVENT_UPDATE_PLAYING_TRACK_INFO");
			localBroadcaster.sendBroadcast(eventIntent);
			return;
		}
		
		MTrack currentSong = playlist.get(which);
		Timber.d("Playing " + currentSong.title);
		 
		// set the data source
		try {
			// If setDataSource throws, the catch below logs the error and shows a toast, and
			// preparing stays false.
			String streamingUrl = currentSong.generateStreamingUrl(getApplicationContext());
			this.player.setDataSource(streamingUrl);
			this.player.prepareAsync();
			// Set only after prepareAsync returns; onPrepared clears it.
			this.preparing = true;

			
			Intent eventIntent = new Intent("EVENT_UPDATE_PLAYING_TRACK_INFO");
			localBroadcaster.sendBroadcast(eventIntent);
			
			eventIntent = new Intent("BROADCAST_PREPARING_STATE");
			eventIntent.putExtra("BUNDLE_PREPARING_STATE", true);
			localBroadcaster.sendBroadcast(eventIntent); 

			// Removing before posting keeps only one updater chain alive.
			handler.removeCallbacks(positionUpdater);
			handler.postDelayed(positionUpdater, 1000);
			
		} catch (IOException e) {
			e.printStackTrace();
			Timber.e("Error setting data source", e);
			Toast.makeText(this, "ERROR SETTING DATA SOURCE", Toast.LENGTH_SHORT).show();
		}
			
	}

	/**
	 * It reposts itself every 1000 ms whatever the state, so once posted it keeps running until
	 * removeCallbacks. While paused it just skips the broadcast.
	 */
	private Runnable positionUpdater = new Runnable() {

		@Override
		public void run()
		{
			
			// get its position
			if (player != null && player.isPlaying()) {
				int currentPosition = player.getCurrentPosition();
			
				positionIntent.putExtra("MEDIA_POSITION", currentPosition);
				localBroadcaster.sendBroadcast(positionIntent);
			} 
			
			handler.postDelayed(this, 1000);
		}
		
	};

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
	public final MTrack getCurrentTrack() {
		// Returns null when there is no playlist or the index is out of range.
		return (playlist != null && currentIndex >= 0 && currentIndex < playlist.size() ? playlist.get(currentIndex) : null);
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {

		Timber.e("onPrepared");
		Intent eventIntent = new Intent("BROADCAST_PREPARING_STATE");
		eventIntent.putExtra("BUNDLE_PREPARING_STATE", false);
		localBroadcaster.sendBroadcast(eventIntent);
		
		this.preparing = false;
		
		// Starting here is what completes the play request made in playTrack.
		mp.start();
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
	}
	
	
	@Override
	public void onCompletion(MediaPlayer mp) {

		// if random, generate new number
		// else repeat all just next one and when goes over play from beginning
		if (shuffle) {
			Random r = new Random();
			currentIndex = r.nextInt(playlist.size());
			playTrack(currentIndex);
		} else if (repeatMode.value == RepeatMode.REPEAT_ONE.value) {
			// repeat only one
			playTrack(currentIndex);
		} else if (repeatMode.value == RepeatMode.REPEAT_ALL.value) {
			// play from start if length
			currentIndex++;
			if (currentIndex >= playlist.size()) {
				currentIndex = 0;
			}
			
			// play
			playTrack(currentIndex);
		} else {
			// default, no repeat just move to next one
			currentIndex++;
			playTrack(currentIndex);
		}
	}
	 

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		switch (what) {
        case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
            Toast.makeText(this, "MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK " + extra, Toast.LENGTH_SHORT).show();
            break;
        case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
        	Toast.makeText(this, "MEDIA ERROR SERVER DIED " + extra, Toast.LENGTH_SHORT).show();
            break;
        case MediaPlayer.MEDIA_ERROR_UNKNOWN:
        	Toast.makeText(this, "MEDIA ERROR UNKNOWN " + extra, Toast.LENGTH_SHORT).show();
            break;
        }
		
		// Returning false makes MediaPlayer call onCompletion next, so after an error playback
		// moves on by the same shuffle and repeat rules.
		return false;
	}
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public void onDestroy() {

		// clear all references
		handler.removeCallbacks(positionUpdater);

		// All six receivers registered in onCreate are removed here.
		localBroadcaster.unregisterReceiver(seekReceiver);
		localBroadcaster.unregisterReceiver(nextReceiver);
		localBroadcaster.unregisterReceiver(prevReceiver);
		
		localBroadcaster.unregisterReceiver(repeatReceiver);
		localBroadcaster.unregisterReceiver(playPauseReceiver);
		localBroadcaster.unregisterReceiver(shuffleReceiver);
		
		// stop is called before release, which frees the player's native resources.
		player.stop();
		player.release();
		
		super.onDestroy();
	}

}
