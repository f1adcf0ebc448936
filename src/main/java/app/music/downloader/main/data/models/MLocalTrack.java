/*
 * Describes one track on the device; MPlayer files it under artist and album groups by its artist
 * and album strings and copies artistId and albumId onto new groups.
 */
package app.music.downloader.main.data.models;

import android.net.Uri;

public class MLocalTrack extends MBase
{
    public String localUrl;
    public String album;
    public String artist;
    public String title;
    public Uri artworkUri;
    public byte[] artworkBytes;
    public long duration;
    public long id;
    public long artistId;
    public long albumId;
}
