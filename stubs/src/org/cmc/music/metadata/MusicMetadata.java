/*
 * Stand-in for the MyID3 library's MusicMetadata (not served by any registry): the title, artist
 * and album that MyID3.update writes.
 */
package org.cmc.music.metadata;

public class MusicMetadata {
    private final String name;
    private String songTitle;
    private String artist;
    private String album;

    public MusicMetadata(String name) {
        this.name = name;
    }

    public void clear() {
        songTitle = null;
        artist = null;
        album = null;
    }

    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    @Override
    public String toString() {
        return name;
    }
}
