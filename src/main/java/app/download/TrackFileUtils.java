/*
 * File operations on local tracks and playlists. It rewrites title, artist and album tags, deletes
 * a track from MediaStore and disk, and creates empty download files under external storage. It
 * also writes and reads playlist files that hold one track path per line. readPlaylist resolves
 * each path through the current player's library, so it only returns tracks that library already
 * holds.
 */
package app.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import app.music.downloader.main.data.models.MLocalPlaylist;
import app.music.downloader.main.data.models.MLocalTrack;
import app.music.downloader.main.data.models.MPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.cmc.music.metadata.MusicMetadata;
import org.cmc.music.metadata.MusicMetadataSet;
import org.cmc.music.myid3.MyID3;

public final class TrackFileUtils {
    public static void updateFileTags(Context context, MLocalTrack mLocalTrack) {
        try {
            File file = new File(mLocalTrack.localUrl);
            MyID3 myID3 = new MyID3();
            // If reading fails, the set stays null and is still passed to update.
            MusicMetadataSet musicMetadataSet = null;
            try {
                musicMetadataSet = myID3.read(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
            MusicMetadata musicMetadata = new MusicMetadata(mLocalTrack.title);
            musicMetadata.clear();
            musicMetadata.setSongTitle(mLocalTrack.title);
            musicMetadata.setArtist(mLocalTrack.artist);
            musicMetadata.setAlbum(mLocalTrack.album);
            try {
                myID3.update(file, musicMetadataSet, musicMetadata);
                // After writing, a media-scanner broadcast asks the system to read the file's tags
                // again.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mLocalTrack.localUrl))));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the file is absent. With id 0, the MediaStore row is removed by path and
     * the file deleted in any case. Otherwise the row is removed by id, and the file is deleted
     * only if a row was removed. A stale id therefore leaves the file in place and returns false.
     */
    public static Boolean deleteTrack(Activity activity, MLocalTrack mLocalTrack) {
        File file = new File(mLocalTrack.localUrl);
        if (file.exists()) {
            if (mLocalTrack.id == 0) {
                activity.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{mLocalTrack.localUrl});
                return file.delete();
            } else if (activity.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id=" + mLocalTrack.id, null) != 0) {
                return file.delete();
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static String createDownloadFile(String name, String extension) {
        // The folder is created on first use, along with any missing parents.
        File file = new File(Environment.getExternalStorageDirectory() + "/SoundCloud Downloader/");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The extension is appended directly, so it must carry its dot; a name that already exists
        // returns an empty string rather than a path.
        File file2 = new File(file, name.concat(extension));
        if (!file2.exists()) {
            try {
                // If createNewFile throws an IOException, this also ends in the empty string.
                file2.createNewFile();
                return file2.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static void savePlaylist(MLocalPlaylist mLocalPlaylist) {
        File file = new File(mLocalPlaylist.playlistPath);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opening the stream truncates the file, so the playlist is fully rewritten, in list
            // order.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            PrintWriter printWriter = new PrintWriter(fileOutputStream);
            for (MLocalTrack mLocalTrack : mLocalPlaylist.localTracks) {
                printWriter.println(mLocalTrack.localUrl);
            }
            printWriter.flush();
            printWriter.close();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The library's tracks that a playlist file (a track path a line, as savePlaylist writes it)
     * names, in its order; paths that the library lacks are passed over.
     */
    public static List<MLocalTrack> readPlaylist(String path) {
        List<MLocalTrack> tracks = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(path));
            for (String line; (line = reader.readLine()) != null; ) {
                // Each line is matched exactly against track paths. If reading fails partway, the
                // tracks read so far are returned.
                MLocalTrack track = MPlayer.getCurrentPlayer().getTrackByLocalUrl(line);
                if (track != null) {
                    tracks.add(track);
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tracks;
    }
}
