/*
 * Holds one track search result: track, collection and artist names with censored variants, links,
 * genre and duration; isSoundCloud defaults to true.
 */
package app.music.downloader.main.data.models;

public class MTrackInfo extends MBase {
    public boolean isSoundCloud = true;
    public String trackId;
    public String trackName;
    public String trackCensoredName;
    public String collectionName;
    public String collectionCensoredName;
    public String artistName;
    public String trackUrl;
    public String artworkUrl;
    public String primaryGenreName;
    public long duration;
}
