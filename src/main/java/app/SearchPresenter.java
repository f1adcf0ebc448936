/*
 * Fetches search results page by page and turns each JSON result into an MTrack for the view.
 * search returns an empty list once pageLimit pages have been read. Otherwise it shows loading,
 * requests the offset pageIndex*40, and on success parses the "results" array. pageIndex is kept
 * across calls, so repeated searches walk through the pages, and setView must come before search
 * because both paths use the view.
 */
package app;

import app.music.downloader.main.data.models.MTrack;
import app.music.downloader.main.data.models.MUser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public final class SearchPresenter extends BasePresenter<ResultsView> {
    ResultsView view;
    /**
     * Counts pages already fetched and parsed; it only ever grows, so each call to search loads
     * the next page that has not been read.
     */
    int pageIndex = 0;
    /**
     * The constructor always overwrites this default with the caller's limit; a limit of 0 makes
     * every search return an empty list without a request.
     */
    private int pageLimit = 1;

    @Override
    public final void setView(final ResultsView view) {
        if (view == null)
            throw new IllegalArgumentException("You can't set a null view");
        this.view = view;
    }

    public SearchPresenter(int pageLimit) {
        this.pageLimit = pageLimit;
    }

    public final void search(String query) {
        if (pageIndex >= pageLimit) {
            view.setResults(new ArrayList<MTrack>());
        } else {
            view.showLoading();
            // Pages are taken as 40 results long, so pageIndex 2 asks for offset 80.
            ApiClient.getInstance().searchApi.search(query, pageIndex * 40, new Callback<String>() {
                @Override
                public void success(String results, Response response) {
                    view.hideLoading();
                    ArrayList<MTrack> tracks = new ArrayList<>();
                    try {
                        JSONArray jresults = new JSONObject(results).getJSONArray("results");
                        for (int i = 0; i < jresults.length(); i++) {
                            JSONObject track = jresults.getJSONObject(i);
                            MTrack t = new MTrack();
                            t.id = track.getString("id");
                            MUser mUser = new MUser();
                            mUser.username = track.getString("shareurl");
                            // A shareurl longer than 12 characters loses its first 11; a
                            // 20-character value keeps its last 9.
                            if (mUser.username != null & mUser.username.length() > 12) {
                                mUser.username = mUser.username.substring(11);
                            }
                            t.user = mUser;
                            t.artist = track.getString("artist_name");
                            t.album = track.getString("album_name");
                            t.title = track.getString("name");
                            t.streamable = true;
                            // The API's seconds are turned into milliseconds, e.g. 215 becomes
                            // 215000.
                            t.duration = track.getInt("duration") * 1000;
                            t.streamUrl = track.getString("audio");
                            t.downloadUrl = track.getString("audiodownload");
                            t.permalinkUrl = track.getString("shareurl");
                            // Marking info as gotten sends DownloadPresenter.download down its
                            // direct branch, with no lookup by title.
                            t.infoGotten = true;
                            tracks.add(t);
                        }
                        // Counted once parsed, so a page that fails to parse is asked for again.
                        pageIndex++;
                        view.setResults(tracks);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse error discards every track parsed so far and is reported with
                        // the request URL; the count logged below is then 0.
                        view.showError(RetrofitError.unexpectedError(response.getUrl(), e));
                    }
                    Timber.d("Number of results: " + tracks.size());
                }

                @Override
                public void failure(RetrofitError error) {
                    // pageIndex is left as it was, so the next search asks for the same page
                    // again.
                    view.hideLoading();
                    view.showError(error);
                }
            });
        }
    }
}
