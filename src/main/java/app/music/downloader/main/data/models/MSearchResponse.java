/*
 * Carries a list of tracks with a nextHref string alongside it.
 */
package app.music.downloader.main.data.models;

import java.util.List;

public class MSearchResponse
{
    public List<MTrack> collection;
    public String nextHref;
}
