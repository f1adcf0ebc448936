/*
 * Turns a track into an MTrackInfo, hands it to Android's DownloadManager and reports the enqueued
 * id to the view. download picks one of three routes. A track whose info is already gotten has its
 * fields copied directly, and when isPleer is set the stream's redirect Location is first resolved
 * on a background thread. Any other track is looked up by title through the tracks search API, and
 * its info is built from the first hit or from the track alone. Every route ends in
 * enqueueDownload, which uses the view, so setView must run before download.
 */
package app;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;

import app.download.ClientIds;
import app.download.MediaUtils;
import app.music.downloader.main.data.models.MSearchInfoResponse;
import app.music.downloader.main.data.models.MTrack;
import app.music.downloader.main.data.models.MTrackInfo;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class DownloadPresenter extends BasePresenter<ResultsView> {

    public DownloadView view;

    @Override
    public final void setView(ResultsView view) {
        if (view == null)
            throw new IllegalArgumentException("You can't set a null view");
        // setView takes a ResultsView but stores it as a DownloadView, so passing any other
        // ResultsView throws ClassCastException here.
        this.view = (DownloadView) view;
    }


    public final void download(final MTrack track) {
        if (track.infoGotten) {
            if (track.isPleer) {
                // Pleer: resolve the redirect target of the stream URL off the main thread
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        HttpURLConnection conn = null;
                        URL url = null;
                        try {
                            url = new URL(track.streamUrl);
                            conn = (HttpURLConnection) url.openConnection();
                            // Redirects are turned off so the 3xx response stays readable and its
                            // Location header gives the real file URL; with no such header
                            // getHeaderField yields null, which becomes trackUrl.
                            conn.setInstanceFollowRedirects(false);
                            conn.connect();
                            String loc = conn.getHeaderField("Location");
                            MTrackInfo info = new MTrackInfo();
                            info.trackName = track.title;
                            info.trackUrl = loc;
                            info.artistName = track.artist;
                            info.collectionName = track.album;
                            info.duration = track.duration;
                            info.artworkUrl = track.getArtworkUrl(MTrack.ArtworkSize.CROP);
                            info.isSoundCloud = false;
                            // enqueueDownload, and so view.onDownloadStarted, runs on this worker
                            // thread rather than the caller's; any exception from connecting or
                            // enqueueing is only printed and the view hears nothing.
                            enqueueDownload(info);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Disconnecting only after the header was read and the request
                            // enqueued keeps the Location value available above.
                            if (conn != null)
                                conn.disconnect();
                        }
                    }
                });

                t.start();
            } else {
                MTrackInfo info = new MTrackInfo();
                info.trackName = track.title;
                info.trackUrl = track.streamUrl;
                info.artistName = track.artist;
                info.collectionName = track.album;
                info.duration = track.duration;
                info.artworkUrl = track.getArtworkUrl(MTrack.ArtworkSize.CROP);
                info.isSoundCloud = false;
                enqueueDownload(info);
            }
        } else {
            // look up the track info by title
            ApiClient.getInstance().tracksApi.searchTracks(track.title, new Callback<MSearchInfoResponse>() {
                @Override
                public void success(MSearchInfoResponse msearchInfoResponse, Response response) {
                    MTrackInfo info = new MTrackInfo();
                    if (msearchInfoResponse.results.size() > 0) {
                        // The first hit replaces the fresh object, so whatever else it carries is
                        // kept while artwork, duration and URL are overwritten from the track
                        // below.
                        info = msearchInfoResponse.results.get(0);
                    } else {
                        info.trackName = track.title;
                    }
                    info.artworkUrl = track.getArtworkUrl(MTrack.ArtworkSize.CROP);
                    info.duration = track.duration;
                    info.trackUrl = track.streamUrl;
                    enqueueDownload(info);
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure only name, URL, artwork and duration are filled in; artist and
                    // collection keep whatever a new MTrackInfo holds.
                    MTrackInfo info = new MTrackInfo();
                    info.trackName = track.title;
                    info.trackUrl = track.streamUrl;
                    info.artworkUrl = track.getArtworkUrl(MTrack.ArtworkSize.CROP);
                    info.duration = track.duration;
                    enqueueDownload(info);
                }
            });
        }
    }

    public final void enqueueDownload(MTrackInfo info) {
        // The client id from ClientIds is joined with "?", so trackUrl is expected to carry no
        // query of its own, e.g. ".../stream" becomes ".../stream?client_id=" plus the id.
        Uri musicUri = info.isSoundCloud ?
                Uri.parse(info.trackUrl + "?client_id=" + ClientIds.getClientId(context)) :
                Uri.parse(info.trackUrl);
        Timber.d("Source: " + info.trackUrl);
        // trackName must be non-null here because trim is called on it before sanitizing, and the
        // result becomes the ".mp3" file name below.
        String name = MediaUtils.sanitizeFileName(info.trackName.trim());

        File downloadsDir = new File(
                Environment.getExternalStorageDirectory() + "/SoundCloud Downloader/");
        if (!downloadsDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            downloadsDir.mkdirs();
        }
        File outputFile = new File(downloadsDir, name + ".mp3");
        Uri outputUri = Uri.fromFile(outputFile);
        DownloadManager.Request request = new DownloadManager.Request(musicUri);
        request.setTitle(MediaUtils.orEmpty(info.trackName));
        // The description packs artist, album, duration and artwork URL joined by ", "; commas
        // inside artist and album become "-" (for example "A, B" turns into "A- B"), so these two
        // fields cannot add extra separators.
        request.setDescription(MediaUtils.orEmpty(info.artistName).replace(",", "-")
                + ", " + MediaUtils.orEmpty(info.collectionName).replace(",", "-")
                + ", " + info.duration
                + ", " + info.artworkUrl);
        request.setDestinationUri(outputUri);
        request.setMimeType("audio/MP3");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.allowScanningByMediaScanner();
        DownloadManager dm = view.getDownloadManager();
        // The id returned by enqueue identifies this download in DownloadManager and is handed to
        // the view.
        long id = dm.enqueue(request);

        view.onDownloadStarted(id);
    }
}
