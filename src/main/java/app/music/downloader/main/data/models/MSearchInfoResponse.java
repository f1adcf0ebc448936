/*
 * Carries a result count and the matching MTrackInfo list of one search reply.
 */
package app.music.downloader.main.data.models;

import java.util.List;

public class MSearchInfoResponse {
    public int resultCount;
    public List<MTrackInfo> results;
}
