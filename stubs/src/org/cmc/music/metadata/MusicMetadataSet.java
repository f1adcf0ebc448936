/*
 * Stand-in for the MyID3 library's MusicMetadataSet (not served by any registry): the ID3v2 tag
 * that MyID3.read found in a file, or none.
 */
package org.cmc.music.metadata;

import com.mpatric.mp3agic.ID3v2;

public class MusicMetadataSet {
    public final ID3v2 id3v2;

    public MusicMetadataSet(ID3v2 id3v2) {
        this.id3v2 = id3v2;
    }
}
