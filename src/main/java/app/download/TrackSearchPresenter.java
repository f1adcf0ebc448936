/*
 * Paged track search that passes results to a ResultsView, which setView must supply before
 * searchTracks is called. Each call requests results starting at offset page*40. Once page reaches
 * the limit given at construction, further calls show an empty list and make no request.
 */
package app.download;

import app.ApiClient;
import app.BasePresenter;
import app.ResultsView;
import app.music.downloader.main.data.models.MSearchResponse;
import app.music.downloader.main.data.models.MTrack;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class TrackSearchPresenter extends BasePresenter<ResultsView> {
    ResultsView view;
    int page = 0;
    private int pageLimit = 1;

    @Override
    public final void setView(ResultsView view) {
        if (view == null) {
            throw new IllegalArgumentException("You can't set a null view");
        }
        this.view = view;
    }

    public TrackSearchPresenter(int pageLimit) {
        this.pageLimit = pageLimit;
    }

    public final void searchTracks(String query) {
        // With pageLimit 2, two successful loads fetch offsets 0 and 40, and a third call shows an
        // empty list.
        if (this.page >= this.pageLimit) {
            this.view.showTracks(new ArrayList<MTrack>());
            return;
        }
        this.view.showLoading();
        ApiClient.getInstance().service.searchTracks(query, this.page * 40, new Callback<MSearchResponse>() {
            @Override
            public final void success(MSearchResponse mSearchResponse, Response response) {
                // The page advances only on success, so after a failed request the next call
                // retries the same offset.
                TrackSearchPresenter.this.page++;
                TrackSearchPresenter.this.view.hideLoading();
                if (mSearchResponse != null) {
                    try {
                        for (MTrack mTrack : mSearchResponse.collection) {
                            mTrack.searchEngine = "soundcloud";
                        }
                    } catch (Exception unused) {
                    }
                    // Tagging errors are ignored and the collection is still shown; a null
                    // response only hides the loader.
                    TrackSearchPresenter.this.view.showTracks(mSearchResponse.collection);
                }
            }

            @Override
            public final void failure(RetrofitError retrofitError) {
                TrackSearchPresenter.this.view.hideLoading();
                TrackSearchPresenter.this.view.showError(retrofitError);
            }
        });
    }
}
