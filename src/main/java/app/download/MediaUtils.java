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
import java.util.Arrays;
import java.util.List;

public final class MediaUtils {
    private static int idCounter = 0;
    private static int trackCounter = 0;

    public static String orEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public static void hideKeyboard(Activity activity) {
        try {
            ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception unused) {
        }
    }

    public static String sanitizeFileName(String str) {
        // Characters not allowed in file names become underscores.
        return str.replaceAll("[*/\\\":?|<>]", "_");
    }

    public static String formatDuration(long j) {
        // The millisecond value is cast to int before dividing, so durations over about 24 days
        // overflow.
        int i = (int) j / 1000;
        int i2 = i / 3600;
        int i3 = (i - (i2 * 3600)) / 60;
        int i4 = (i - (i2 * 3600)) - (i3 * 60);
        // Hours appear only when non-zero: 3725000 ms gives 01:02:05, 125000 ms gives 02:05.
        return i2 > 0 ? String.format("%02d:%02d:%02d", new Object[]{Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)}) : String.format("%02d:%02d", new Object[]{Integer.valueOf(i3), Integer.valueOf(i4)});
    }

    public static String formatDurationText(Context context, long j) {
        int i = (int) j / 1000;
        int i2 = i / 3600;
        int i3 = (i - (i2 * 3600)) / 60;
        // Seconds are dropped: 3725000 ms gives 1 hour, 2 minutes.
        return i2 > 0 ? String.format("%s, %s", new Object[]{pluralize(i2, context.getString(R.string.hour)), pluralize(i3, context.getString(R.string.minute))}) : String.format("%s", new Object[]{pluralize(i3, context.getString(R.string.minute))});
    }

    public static long parseDuration(String str) {
        // Accepts mm:ss or hh:mm:ss; "02:05" gives 125000 ms. A non-number or a string without a
        // colon throws.
        List asList = Arrays.asList(str.split(":"));
        if (asList.size() < 3) {
            return 1000L * (((long) (Integer.parseInt((String) asList.get(0)) * 60)) + ((long) Integer.parseInt((String) asList.get(1))));
        }
        return 1000L * ((long) ((Integer.parseInt((String) asList.get(0)) * 3600) + (Integer.parseInt((String) asList.get(1)) * 60) + Integer.parseInt((String) asList.get(2))));
    }

    public static String getAlbumName(Context resourceContext, EditText editText) {
        String trim = editText.getText().toString().trim();
        return trim.isEmpty() ? resourceContext.getString(R.string.unknown_album) : trim;
    }

    public static String getArtistName(Activity activity, EditText editText) {
        String trim = editText.getText().toString().trim();
        return trim.isEmpty() ? activity.getString(R.string.unknown_artist) : trim;
    }

    public static String pluralize(int i, String str) {
        // Adds an s for counts above one only; zero stays singular, as in 0 minute.
        return i > 1 ? String.format("%d %ss", new Object[]{Integer.valueOf(i), str}) : String.format("%d %s", new Object[]{Integer.valueOf(i), str});
    }

    public static ArrayList convertLocalTracks(List list) {
        ArrayList arrayList = new ArrayList();
        for (MLocalTrack mLocalTrack : (List<MLocalTrack>) list) {
            arrayList.add(convertToTrack(mLocalTrack));
        }
        return arrayList;
    }

    public static MTrack convertToTrack(MLocalTrack mLocalTrack) {
        MTrack mTrack = new MTrack();
        // Tracks without a MediaStore id use their path as id and the album art uri; others load
        // artwork by id.
        if (mLocalTrack.id == 0) {
            StringBuilder sb = new StringBuilder("local");
            sb.append(mLocalTrack.localUrl);
            mTrack.id = sb.toString();
            mTrack.artworkUrl = mLocalTrack.artworkUri.toString();
        } else {
            StringBuilder sb2 = new StringBuilder("local");
            sb2.append(String.valueOf(mLocalTrack.id));
            mTrack.id = sb2.toString();
            mTrack.loadArtworkFromLocal = true;
        }
        if (mLocalTrack.artworkBytes != null) {
            mTrack.loadArtworkFromBytes = true;
        }
        mTrack.streamUrl = mLocalTrack.localUrl;
        // The title becomes "title - artist"; a null title or artist throws.
        mTrack.title = mLocalTrack.title.concat(" - ").concat(mLocalTrack.artist);
        mTrack.duration = mLocalTrack.duration;
        mTrack.albumId = mLocalTrack.albumId;
        mTrack.albumName = mLocalTrack.album;
        mTrack.isConvertedFromMLocalTrack = true;
        return mTrack;
    }

    public static MLocalTrack loadLocalTrack(MusicPlayerActivity musicPlayerActivity, String str) {
        MLocalTrack track;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(str);
        Cursor query = musicPlayerActivity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"*"}, "_data = ?", new String[]{str}, null);
        MLocalTrack mLocalTrack = new MLocalTrack();
        // With no MediaStore row, artist and album ids stay at their defaults.
        if (query == null || !query.moveToFirst()) {
            track = mLocalTrack;
        } else {
            track = mLocalTrack;
            mLocalTrack.artistId = query.getLong(query.getColumnIndex("artist_id"));
            track.albumId = query.getLong(query.getColumnIndex("album_id"));
        }
        if (query != null) {
            query.close();
        }
        // Metadata keys 1, 7, 9 and 2 are album, title, duration and artist; a missing album or
        // artist is null and counts as unknown, a missing title gives the file's name.
        track.album = mediaMetadataRetriever.extractMetadata(1);
        if (track.album == null || track.album.equals(musicPlayerActivity.getString(R.string.unknown))) {
            track.album = musicPlayerActivity.getString(R.string.unknown_album);
        }
        track.title = mediaMetadataRetriever.extractMetadata(7);
        if (track.title == null) {
            track.title = new File(str).getName();
        }
        track.duration = (int) Long.parseLong(mediaMetadataRetriever.extractMetadata(9));
        track.artist = mediaMetadataRetriever.extractMetadata(2);
        if (track.artist == null || track.artist.equals(musicPlayerActivity.getString(R.string.unknown))) {
            track.artist = musicPlayerActivity.getString(R.string.unknown_artist);
        }
        try {
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        track.localUrl = str;
        // The artwork uri is built from albumId even when no row was found.
        track.artworkUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), track.albumId);
        return track;
    }
}
