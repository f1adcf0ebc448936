/*
 * Picasso load target that writes a loaded bitmap into the MP3 file of the given track. When the
 * bitmap arrives, it reads the file's ID3v2 tag, or attaches a new v2.4 tag if there is none. It
 * stores the image as JPEG album art and sets the composer to the app's name. It then rewrites the
 * file through a temporary copy. Failed and pending loads are ignored, and library and I/O errors
 * are only printed.
 */
package app.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.NotSupportedException;
import com.mpatric.mp3agic.UnsupportedTagException;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.washbasin.whunstane.yessum.R;

import app.music.downloader.main.data.models.MLocalTrack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public final class ArtworkTarget implements Target {
    final Context context;
    final MLocalTrack track;

    public ArtworkTarget(Context context, MLocalTrack track) {
        this.context = context;
        this.track = track;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        ID3v2 id3v2Tag;
        try {
            Mp3File mp3File = new Mp3File(track.localUrl);
            if (mp3File.hasId3v2Tag()) {
                id3v2Tag = mp3File.getId3v2Tag();
            } else {
                // Files without an ID3v2 tag get a fresh one, so the image always has a tag to go
                // into.
                id3v2Tag = new ID3v24Tag();
                mp3File.setId3v2Tag(id3v2Tag);
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            id3v2Tag.setAlbumImage(byteArrayOutputStream.toByteArray(), "image/jpg");
            id3v2Tag.setComposer(this.context.getString(R.string.app_name));
            try {
                // The file is saved to its path plus the suffix tmp. The original is then deleted
                // and the copy renamed to the original path.
                mp3File.save(track.localUrl.concat("tmp"));
                File file = new File(track.localUrl);
                file.delete();
                new File(track.localUrl.concat("tmp")).renameTo(file);
            } catch (NotSupportedException e) {
                e.printStackTrace();
            }
        } catch (UnsupportedTagException e) {
            e.printStackTrace();
        } catch (InvalidDataException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onBitmapFailed(Drawable drawable) {
    }

    @Override
    public final void onPrepareLoad(Drawable drawable) {
    }
}
