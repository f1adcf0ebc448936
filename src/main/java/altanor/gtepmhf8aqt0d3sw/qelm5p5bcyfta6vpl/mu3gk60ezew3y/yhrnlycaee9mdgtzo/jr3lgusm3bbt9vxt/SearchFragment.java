/*
 * Sends a query to two search presenters and appends what each returns to one results list, which
 * is redrawn as two-line rows after every batch. A tap on a row hands that track to the download
 * presenter. The ids of the downloads it starts go into a static set. The static
 * onDownloadComplete later uses that set to take only those finished files into the library,
 * filling their tags from the download's stored title and description and fetching the artwork
 * when a URL was recorded. A counter of running requests keeps the spinner up until both
 * presenters are done.
 */
package altanor.gtepmhf8aqt0d3sw.qelm5p5bcyfta6vpl.mu3gk60ezew3y.yhrnlycaee9mdgtzo.jr3lgusm3bbt9vxt;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.washbasin.whunstane.yessum.R;

import altanor.gtepmhf8aqt0d3sw.qelm5p5bcyfta6vpl.mu3gk60ezew3y.bto49k5dvi.SoundCloudDownloaderApplication;
import app.DownloadPresenter;
import app.DownloadView;
import app.SearchPresenter;
import app.download.ArtworkTarget;
import app.download.BaseFragment;
import app.download.DialogFactory;
import app.download.MediaUtils;
import app.download.PicassoHolder;
import app.download.TrackFileUtils;
import app.download.TrackSearchPresenter;
import app.music.downloader.main.data.models.MLocalTrack;
import app.music.downloader.main.data.models.MPlayer;
import app.music.downloader.main.data.models.MTrack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit.RetrofitError;

/**
 * Searches both services, lists what they find, downloads a tapped result, and adds each finished
 * download to the library with its tags and artwork.
 */
public class SearchFragment extends BaseFragment implements DownloadView {
    /** How many pages each service gives for one query. */
    static final int PAGE_LIMIT = 2;
    /** The downloads started here; their completion is awaited. */
    static final Set<Long> startedDownloads = new HashSet<>();
    /** Picasso holds its targets weakly: they are kept here, so that each lives until its artwork lands. */
    private static final List<ArtworkTarget> artworkTargets = new ArrayList<>();

    final ArrayList<MTrack> results = new ArrayList<>();
    SearchPresenter searchPresenter;
    TrackSearchPresenter trackSearchPresenter;
    final DownloadPresenter downloadPresenter = new DownloadPresenter();
    private String query;
    private int requestsRunning;
    private ListView list;
    private TextView status;
    private View loading;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadPresenter.setView(this);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list = (ListView) view.findViewById(R.id.list);
        status = (TextView) view.findViewById(R.id.search_status);
        loading = view.findViewById(R.id.search_loading);
        view.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(((EditText) view.findViewById(R.id.search_query)).getText().toString().trim());
            }
        });
        view.findViewById(R.id.search_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the same presenters again with the stored query and without clearing
                // results, so the new batch is appended after the old rows. Before the first
                // search, query and both presenters are null, so this guard also keeps the null
                // presenters from being called.
                if (query != null) {
                    searchPresenter.search(query);
                    trackSearchPresenter.searchTracks(query);
                }
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // The rows are rebuilt from results in order each time, so the tapped position
                // indexes the matching track.
                downloadPresenter.download(results.get(position));
            }
        });
        showResults();
    }

    /** A new query starts over, with new presenters. */
    void search(String query) {
        // Order matters: the old rows are cleared and redrawn empty before the new presenters
        // exist. Batches that arrive after this are added to the empty list.
        MediaUtils.hideKeyboard(getActivity());
        this.query = query;
        results.clear();
        showResults();
        // Fresh presenters are made for each query, each limited to PAGE_LIMIT pages, and each is
        // given this fragment as its view before it is asked.
        searchPresenter = new SearchPresenter(PAGE_LIMIT);
        searchPresenter.setView(this);
        trackSearchPresenter = new TrackSearchPresenter(PAGE_LIMIT);
        trackSearchPresenter.setView(this);
        searchPresenter.search(query);
        trackSearchPresenter.searchTracks(query);
    }

    private void showResults() {
        List<String[]> rows = new ArrayList<>();
        for (MTrack track : results) {
            // The second line falls back from the track's artist to its user's username, then to
            // an empty string.
            rows.add(new String[]{track.title, track.artist != null ? track.artist : track.user != null ? track.user.username : ""});
        }
        list.setAdapter(LibraryFragment.twoLines(getActivity(), rows));
    }

    @Override
    public void setResults(ArrayList<MTrack> tracks) {
        showTracks(tracks);
    }

    @Override
    public void showTracks(List<MTrack> tracks) {
        // A batch that arrives before the view exists (list still null), or a null batch, is
        // dropped rather than stored.
        if (tracks != null && list != null) {
            results.addAll(tracks);
            showResults();
        }
    }

    @Override
    public void showLoading() {
        // Each presenter request adds one. For example, two searches raise the count to 2, and the
        // spinner stays visible until both have called hideLoading.
        requestsRunning++;
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Counting down to zero hides the spinner. A surplus hide is clamped back to zero, so the
        // next show starts counting from zero again.
        if (--requestsRunning <= 0) {
            requestsRunning = 0;
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(RetrofitError error) {
        DialogFactory.showDialog(getActivity(), getString(R.string.error), error.getMessage(), getString(R.string.ok), null, null);
    }

    @Override
    public DownloadManager getDownloadManager() {
        // Goes through the application context, so it does not need this fragment to be attached.
        return (DownloadManager) SoundCloudDownloaderApplication.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override
    public void onDownloadStarted(long id) {
        // Recording the id is what lets onDownloadComplete accept this download later, even from
        // another page or fragment instance, because the set is static.
        startedDownloads.add(id);
        status.setText(R.string.download_started);
    }

    /**
     * The host hears of every finished download, also while another page is shown. One started
     * here joins the library: its title and description (artist, album, duration, artwork URL)
     * become its tags, and its artwork is embedded once it has loaded.
     */
    public static void onDownloadComplete(Context context, long id) {
        // Set.remove returns false for an id not started here, and a true result also takes the id
        // out, so each download is handled at most once.
        if (!startedDownloads.remove(id)) {
            return;
        }
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
        // Stops if the query gives no row or the status is anything but successful. In both cases
        // the id has already been taken out of the set.
        if (cursor == null || !cursor.moveToFirst()
                || cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_SUCCESSFUL) {
            return;
        }
        // The description is split on ", " into at most 4 parts, so any further ", " stays inside
        // the last part, the artwork URL. For example, "A, , 215000, x" gives artist "A", an empty
        // album, duration 215000 and URL "x".
        String[] description = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION)).split(", ", 4);
        MLocalTrack track = new MLocalTrack();
        track.title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
        // The local URI is reduced to its file path. The cursor is closed only after the title and
        // path are read. Everything below comes from the description array already taken from it.
        track.localUrl = Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath();
        cursor.close();
        // Empty artist or album fields become the unknown-artist and unknown-album strings.
        track.artist = description[0].isEmpty() ? context.getString(R.string.unknown_artist) : description[0];
        track.album = description[1].isEmpty() ? context.getString(R.string.unknown_album) : description[1];
        // The third part must parse as a long, or parseLong throws.
        track.duration = Long.parseLong(description[2]);
        track.artworkUri = Uri.parse(description[3]);
        TrackFileUtils.updateFileTags(context, track);
        // The text "null" marks a download without artwork. In that case the file gets its tags
        // only, and no image is loaded.
        if (!"null".equals(description[3])) {
            ArtworkTarget target = new ArtworkTarget(context, track);
            // Adding the target to the static list keeps Picasso's weakly held target reachable
            // until the image arrives.
            artworkTargets.add(target);
            PicassoHolder.getPicasso(context).load(description[3]).into(target);
        }
        // The track joins the player's library after its tags are written, while the artwork load
        // may still be running.
        MPlayer.getCurrentPlayer().addLocalTrack(track);
    }
}
