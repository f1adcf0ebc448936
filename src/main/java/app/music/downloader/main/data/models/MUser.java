/*
 * Describes the user attached to an MTrack, with its snake_case JSON keys fixed by SerializedName
 * and JSON output from the MBase toString.
 */
package app.music.downloader.main.data.models;

import com.google.gson.annotations.SerializedName;

public class MUser extends MBase
{
    public String id;
    public String uri;
    @SerializedName("last_modified")
    public String lastModified;
    public String permalink;
    public String username;
    @SerializedName("permalink_url")
    public String permalinkUrl;
    @SerializedName("avatar_url")
    public String avatarUrl;
}
