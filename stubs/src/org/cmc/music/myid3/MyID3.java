/*
 * Stand-in for the MyID3 library (not served by any registry): reads and writes an MP3 file's
 * ID3v2 tag through mp3agic.
 */
package org.cmc.music.myid3;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.NotSupportedException;
import com.mpatric.mp3agic.UnsupportedTagException;

import org.cmc.music.metadata.MusicMetadata;
import org.cmc.music.metadata.MusicMetadataSet;

import java.io.File;
import java.io.IOException;

public class MyID3 {

    /**
     * The file's tags; fails with an IOException when the file is not an MP3 that can be read.
     */
    public MusicMetadataSet read(File file) throws IOException {
        Mp3File mp3File = open(file);
        return new MusicMetadataSet(mp3File.hasId3v2Tag() ? mp3File.getId3v2Tag() : null);
    }

    /**
     * Writes the title, artist and album of values over the file's ID3v2 tag (the one that set
     * holds, when it holds one), keeping its other frames.
     */
    public void update(File file, MusicMetadataSet set, MusicMetadata values) throws IOException {
        Mp3File mp3File = open(file);
        ID3v2 tag = set != null && set.id3v2 != null ? set.id3v2
                : mp3File.hasId3v2Tag() ? mp3File.getId3v2Tag() : new ID3v24Tag();
        tag.setTitle(values.getSongTitle());
        tag.setArtist(values.getArtist());
        tag.setAlbum(values.getAlbum());
        mp3File.setId3v2Tag(tag);
        // mp3agic writes a new file; it then takes the place of the old one.
        File written = new File(file.getPath() + ".tag");
        try {
            mp3File.save(written.getPath());
        } catch (NotSupportedException e) {
            throw new IOException(e);
        }
        if (!file.delete() || !written.renameTo(file)) {
            throw new IOException("could not replace " + file);
        }
    }

    private static Mp3File open(File file) throws IOException {
        try {
            return new Mp3File(file.getPath());
        } catch (UnsupportedTagException | InvalidDataException e) {
            throw new IOException(e);
        }
    }
}
