package app.music.downloader.main.data.models;

import java.util.Comparator;

/**
 * Sorts artists by name. A null artistName throws NullPointerException.
 */
class MLocalArtistComparator implements Comparator<MLocalArtist>
{
    @Override
    public int compare(MLocalArtist rt1, MLocalArtist rt2) {
        return rt1.artistName.compareTo(rt2.artistName);
    }
}
