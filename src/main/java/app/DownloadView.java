package app;

import android.app.DownloadManager;

/**
 * A results screen that can also start downloads and hear which one started.
 */
public interface DownloadView extends ResultsView {
    DownloadManager getDownloadManager();

    /**
     * It receives the DownloadManager id that onDownloadComplete later matches.
     */
    void onDownloadStarted(long id);
}
