package app;

import android.content.Context;

import altanor.gtepmhf8aqt0d3sw.qelm5p5bcyfta6vpl.mu3gk60ezew3y.bto49k5dvi.SoundCloudDownloaderApplication;

/**
 * A presenter drives one view; it reads settings through the application context.
 */
public abstract class BasePresenter<V extends ResultsView> {
    /**
     * The application context is taken at construction, so a presenter holds no activity.
     */
    protected final Context context = SoundCloudDownloaderApplication.getContext();

    public abstract void setView(V view);
}
