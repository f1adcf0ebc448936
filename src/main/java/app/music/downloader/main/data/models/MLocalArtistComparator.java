/*
 * Orders artists by name with String.compareTo, so uppercase sorts before lowercase.
 */
package app.music.downloader.main.data.models;

import java.util.Comparator;

class MLocalArtistComparator implements Comparator<MLocalArtist>
{
    @Override
    public int compare(MLocalArtist first, MLocalArtist second) {
        return first.artistName.compareTo(second.artistName);
    }
}
