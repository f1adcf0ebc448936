/*
 * Binds the fragment's list container and now-playing text view from its inflated layout using
 * ButterKnife. Clicks on the text view go through a debouncing listener to the fragment's
 * now-playing handler, and reset nulls both view references.
 */
package altanor.gtepmhf8aqt0d3sw.qelm5p5bcyfta6vpl.mu3gk60ezew3y.yhrnlycaee9mdgtzo.jr3lgusm3bbt9vxt;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.washbasin.whunstane.yessum.R;

import app.download.ListContainer;

public class PlaylistsFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PlaylistsFragment target, Object source) {
        target.recyclerView = (ListContainer) finder.findRequiredView(source, R.id.playlists_recycler_view, "field 'recyclerView'");

        // One lookup fills the text view field and also hooks up its click handler, so the
        // description names both the field and the method.
        View view = finder.findRequiredView(source, R.id.tv_playlists_now_playing, "field 'tvNowPlaying' and method 'onNowPlayingClicked'");
        target.tvNowPlaying = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNowPlayingClicked(v);
            }
        });
    }

    public static void reset(PlaylistsFragment target) {
        target.recyclerView = null;
        target.tvNowPlaying = null;
    }
}
