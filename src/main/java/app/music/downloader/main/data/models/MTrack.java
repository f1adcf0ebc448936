/*
 * Describes an online track, with snake_case JSON keys bound to fields by SerializedName, plus
 * flags for local use. getArtworkUrl rewrites the artwork link for a requested size.
 * generateStreamingUrl and generateDownloadUrl append a client id from ClientIds only when
 * searchEngine is exactly soundcloud. The streaming link is returned unchanged for tracks flagged
 * isConvertedFromMLocalTrack.
 */
package app.music.downloader.main.data.models;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.download.ClientIds;

public class MTrack extends MBase
{
    public String id;
    public String uri;
    public boolean infoGotten = false;
    public boolean isPleer = false;

    /**
     * SerializedName fixes the JSON key whatever naming policy the Gson instance uses; fields
     * without it follow that policy.
     */
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("user_id")
    public String userId;
    public long duration;
    public boolean commentable;
    public String state;
    @SerializedName("original_content_size")
    public long originalContentSize;
    @SerializedName("last_modified")
    public String lastModified;
    public String sharing;
    @SerializedName("tag_list")
    public String tagList;
    public String permalink;
    @SerializedName("streamable")
    public boolean streamable;
    @SerializedName("policy")
    public String policy;
    @SerializedName("purchase_url")
    public String purchaseUrl;
    public String genre;
    public String title;
    public String artist;
    public String album;
    public String albumName;
    public long albumId;
    public String description;
    @SerializedName("download_url")
    public String downloadUrl;
    @SerializedName("label_id")
    public String labelId;
    @SerializedName("label_name")
    public String labelName;
    public String bpm;
    public MUser user;
    @SerializedName("attachment_uri")
    public String attachmentUri;
    public boolean downloadable;
    @SerializedName("download_count")
    public int downloadCount;
    @SerializedName("reposts_count")
    public int repostsCount;
    @SerializedName("stream_url")
    public String streamUrl;
    @SerializedName("playback_count")
    public int playbackCount;
    @SerializedName("comment_count")
    public int commentCount;
    @SerializedName("favoritings_count")
    public int favoritingsCount;
    @SerializedName("likes_count")
    public int likesCount;
    @SerializedName("permalink_url")
    public String permalinkUrl;
    @SerializedName("original_format")
    public String originalFormat;
    @SerializedName("artwork_url")
    public String artworkUrl;
    @SerializedName("waveform_url")
    public String waveformUrl;

    /**
     * Size tokens substituted into artwork links; getValue gives the token, e.g. T500x500 gives
     * t500x500.
     */
    public enum ArtworkSize
    {
        T500x500 ("t500x500"),
        CROP ("crop"),
        T300x300 ("t300x300"),
        LARGE ("large"),
        T67x67 ("t67x67"),
        BADGE ("badge"),
        SMALL ("small"),
        TINY ("tiny"),
        MINI ("mini");

        private String value;
        ArtworkSize(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }

    /**
     * Replaces every occurrence of large in the whole stored link with the chosen token, so a link
     * ending -large.jpg with T500x500 ends -t500x500.jpg; a link without large is returned
     * unchanged, and null or empty passes through.
     */
    public String getArtworkUrl(ArtworkSize artworkSize)
    {
        String artworkUrl = this.artworkUrl;
        if(!TextUtils.isEmpty(artworkUrl)) {
            artworkUrl = artworkUrl.replace(MTrack.ArtworkSize.LARGE.getValue(), artworkSize.getValue());
        }

        return artworkUrl;
    }

    /**
     * Nothing in this class sets these; only isConvertedFromMLocalTrack is read here, by
     * generateStreamingUrl.
     */
    public boolean isConvertedFromMLocalTrack = false;
    public boolean loadArtworkFromLocal = false;
    public boolean loadArtworkFromBytes = false;

    /**
     * Empty by default, so links stay plain unless this is exactly soundcloud, compared
     * case-sensitively.
     */
    public String searchEngine = "";

    /**
     * For soundcloud, ?client_id= and the id are appended, so abc/stream becomes
     * abc/stream?client_id= followed by the id; a null searchEngine leaves streamUrl unchanged.
     */
    public String generateStreamingUrl(Context context){
        String streamingUrl;
        if(isConvertedFromMLocalTrack){
            return streamUrl;
        }
        if(searchEngine != null) {
            if(searchEngine.equals("soundcloud"))
                streamingUrl = streamUrl + "?client_id=" + ClientIds.getClientId(context);
            else
                streamingUrl = streamUrl;
        }
        else
            streamingUrl = streamUrl;
        return streamingUrl;
    }

    /**
     * Same rule without the local-track shortcut, so a converted track whose searchEngine is
     * soundcloud still gets the client id appended.
     */
    public String generateDownloadUrl(Context context){
        String downloadingUrl;
        if(searchEngine != null) {
            if(searchEngine.equals("soundcloud"))
                downloadingUrl = downloadUrl+"?client_id="+ClientIds.getClientId(context);
            else
                downloadingUrl = downloadUrl;
        }
        else
            downloadingUrl = downloadUrl;
        return downloadingUrl;
    }
}
