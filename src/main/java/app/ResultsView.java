package app;

import app.music.downloader.main.data.models.MTrack;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * A screen that shows search results and the state of the request behind them.
 */
public interface ResultsView {
    void setResults(ArrayList<MTrack> results);

    void showTracks(List<MTrack> tracks);

    /**
     * It is called once for each request started, and hideLoading once for each request ended.
     */
    void showLoading();

    void hideLoading();

    void showError(RetrofitError error);
}
