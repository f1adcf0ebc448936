package music.downloader.player.core.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.washbasin.whunstane.yessum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

    @Test
    public void startShowsTheFiveTabsWithTheirTitles() {
        MusicPlayerActivity activity = Robolectric.setupActivity(MusicPlayerActivity.class);
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.tabs);
        assertEquals(5, tabs.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(activity.pagerAdapter.getPageTitle(i), ((TextView) tabs.getChildAt(i)).getText().toString());
        }
        assertEquals("Songs", ((TextView) tabs.getChildAt(1)).getText().toString());
    }
}
