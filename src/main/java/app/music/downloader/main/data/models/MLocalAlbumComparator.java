package app.music.downloader.main.data.models;

import java.util.Comparator;

/**
 * Sorts albums by name. Throws NullPointerException if either albumName is null.
 */
class MLocalAlbumComparator implements Comparator<MLocalAlbum>
{
    @Override
    public int compare(MLocalAlbum rt1, MLocalAlbum rt2) {
        return rt1.albumName.compareTo(rt2.albumName);
    }
}
