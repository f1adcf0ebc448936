/*
 * Static helpers for the music screens: formatting and parsing durations, fallback names, and
 * turning local files into track models. loadLocalTrack builds an MLocalTrack from a file path. It
 * reads tags with MediaMetadataRetriever and takes album and artist ids from the matching
 * MediaStore row. convertToTrack maps such tracks into MTrack form and keeps the path as the
 * stream URL.
 */
package app.download;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.washbasin.whunstane.yessum.R;

import app.music.downloader.main.data.models.MLocalTrack;
import app.music.downloader.main.data.models.MTrack;
import music.downloader.player.core.ui.activity.MusicPlayerActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class MediaUtils {
    private static int idCounter = 0;
    private static int trackCounter = 0;

    public static String orEmpty(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    /**
     * If no view has focus, getCurrentFocus returns null; the exception that follows is swallowed,
     * so the call does nothing.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception unused) {
        }
    }

    /**
     * Each of * / \ " : ? | < > becomes an underscore, so a/b:c turns into a_b_c.
     */
    public static String sanitizeFileName(String name) {
        return name.replaceAll("[*/\\\":?|<>]", "_");
    }

    /**
     * 3725000 ms is 3725 s, which is 1 hour, 2 minutes and 5 seconds, giving 01:02:05. Under an
     * hour the hours are left off, so 65000 gives 01:05.
     */
    public static String formatDuration(long millis) {
        int totalSeconds = (int) millis / 1000;
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds - (hours * 3600)) / 60;
        int seconds = (totalSeconds - (hours * 3600)) - (minutes * 60);
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Seconds are dropped. 3725000 ms gives pluralize(1, hour) and pluralize(2, minute) joined by
     * a comma, and 45000 ms gives a count of 0 minutes.
     */
    public static String formatDurationText(Context context, long millis) {
        int totalSeconds = (int) millis / 1000;
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds - (hours * 3600)) / 60;
        return hours > 0 ? String.format("%s, %s", pluralize(hours, context.getString(R.string.hour)), pluralize(minutes, context.getString(R.string.minute))) : String.format("%s", pluralize(minutes, context.getString(R.string.minute)));
    }

    /**
     * Two fields are read as minutes and seconds, three as hours, minutes and seconds: 3:05 gives
     * 185000 and 1:02:05 gives 3725000. Input with no colon, or with a field that is not a number,
     * throws.
     */
    public static long parseDuration(String duration) {
        String[] parts = duration.split(":");
        if (parts.length < 3) {
            return 1000L * ((long) (Integer.parseInt(parts[0]) * 60) + Integer.parseInt(parts[1]));
        }
        return 1000L * ((Integer.parseInt(parts[0]) * 3600) + (Integer.parseInt(parts[1]) * 60) + Integer.parseInt(parts[2]));
    }

    public static String getAlbumName(Context resourceContext, EditText editText) {
        String trim = editText.getText().toString().trim();
        return trim.isEmpty() ? resourceContext.getString(R.string.unknown_album) : trim;
    }

    public static String getArtistName(Activity activity, EditText editText) {
        String trim = editText.getText().toString().trim();
        return trim.isEmpty() ? activity.getString(R.string.unknown_artist) : trim;
    }

    /**
     * Only counts above 1 get an s: (2, minute) gives 2 minutes, while 1 and 0 stay singular.
     */
    public static String pluralize(int count, String word) {
        return count > 1 ? String.format("%d %ss", count, word) : String.format("%d %s", count, word);
    }

    public static ArrayList<MTrack> convertLocalTracks(List<MLocalTrack> localTracks) {
        ArrayList<MTrack> tracks = new ArrayList<>();
        for (MLocalTrack mLocalTrack : localTracks) {
            tracks.add(convertToTrack(mLocalTrack));
        }
        return tracks;
    }

    /**
     * Tracks with id 0 are keyed by their path and take artwork from artworkUri. Other tracks are
     * keyed by their MediaStore id and flagged to load artwork locally. The title becomes title -
     * artist.
     */
    public static MTrack convertToTrack(MLocalTrack mLocalTrack) {
        MTrack mTrack = new MTrack();
        if (mLocalTrack.id == 0) {
            mTrack.id = "local" + mLocalTrack.localUrl;
            mTrack.artworkUrl = mLocalTrack.artworkUri.toString();
        } else {
            mTrack.id = "local" + mLocalTrack.id;
            mTrack.loadArtworkFromLocal = true;
        }
        if (mLocalTrack.artworkBytes != null) {
            mTrack.loadArtworkFromBytes = true;
        }
        mTrack.streamUrl = mLocalTrack.localUrl;
        mTrack.title = mLocalTrack.title.concat(" - ").concat(mLocalTrack.artist);
        mTrack.duration = mLocalTrack.duration;
        mTrack.albumId = mLocalTrack.albumId;
        mTrack.albumName = mLocalTrack.album;
        mTrack.isConvertedFromMLocalTrack = true;
        return mTrack;
    }

    public static MLocalTrack loadLocalTrack(MusicPlayerActivity musicPlayerActivity, String path) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(path);
        Cursor query = musicPlayerActivity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"*"}, "_data = ?", new String[]{path}, null);
        MLocalTrack track = new MLocalTrack();
        // With no matching MediaStore row, artistId and albumId keep the model's defaults.
        if (query != null && query.moveToFirst()) {
            track.artistId = query.getLong(query.getColumnIndex("artist_id"));
            track.albumId = query.getLong(query.getColumnIndex("album_id"));
        }
        if (query != null) {
            query.close();
        }
        // A missing album or artist is null and counts as unknown, a missing title gives the file's
        // name.
        track.album = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
        // A stored value equal to the unknown string is also replaced by the unknown-album text.
        if (track.album == null || track.album.equals(musicPlayerActivity.getString(R.string.unknown))) {
            track.album = musicPlayerActivity.getString(R.string.unknown_album);
        }
        track.title = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        if (track.title == null) {
            track.title = new File(path).getName();
        }
        // A file with no readable duration gives null here, and parseLong throws.
        track.duration = (int) Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        track.artist = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        if (track.artist == null || track.artist.equals(musicPlayerActivity.getString(R.string.unknown))) {
            track.artist = musicPlayerActivity.getString(R.string.unknown_artist);
        }
        try {
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        track.localUrl = path;
        track.artworkUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), track.albumId);
        return track;
    }
}
