/*
 * Orders tracks by title with case-sensitive String.compareTo, so uppercase sorts before
 * lowercase.
 */
package app.music.downloader.main.data.models;

import java.util.Comparator;

class MLocalTrackComparator implements Comparator<MLocalTrack>
{
    @Override
    public int compare(MLocalTrack first, MLocalTrack second) {
        return first.title.compareTo(second.title);
    }
}
