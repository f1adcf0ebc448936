/*
 * Orders albums by name with String.compareTo, which is case-sensitive, so "Zed" sorts before
 * "abc".
 */
package app.music.downloader.main.data.models;

import java.util.Comparator;

class MLocalAlbumComparator implements Comparator<MLocalAlbum>
{
    @Override
    public int compare(MLocalAlbum first, MLocalAlbum second) {
        return first.albumName.compareTo(second.albumName);
    }
}
