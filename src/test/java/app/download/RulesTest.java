/*
 * Checks the helper rules of the download package, one area per test. These cover duration
 * parsing, formatting and wording, file-name cleaning, and turning a local track into a playable
 * one. They also cover activity resolution against the manifest, the divider builder's choice
 * between a paint and a colour, the list container's layout, and the dialog factory without a
 * negative button. Robolectric supplies the application context and the bare activities.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.ArrayAdapter;

import com.L2.changemyvoice.MainActivity;

import app.music.downloader.main.data.models.MLocalTrack;
import app.music.downloader.main.data.models.MTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void durationsAndCounts() {
        // "02:05" is 2×60+5 = 125 s, or 125000 ms. "1:02:05" is 3600+120+5 = 3725 s.
        assertEquals(125000, MediaUtils.parseDuration("02:05"));
        assertEquals(3725000, MediaUtils.parseDuration("1:02:05"));
        assertEquals("02:05", MediaUtils.formatDuration(125000));
        // Both parts are two digits. An hour field appears only when there are hours, as 125000
        // and 3725000 show.
        assertEquals("01:02:05", MediaUtils.formatDuration(3725000));
        // Seconds are dropped from the worded form: 3725000 ms is 1 h 2 min 5 s, yet reads "1
        // hour, 2 minutes".
        assertEquals("1 hour, 2 minutes", MediaUtils.formatDurationText(RuntimeEnvironment.getApplication(), 3725000));
        // A count of zero keeps the singular word, while 2 adds an "s".
        assertEquals("0 minute", MediaUtils.pluralize(0, "minute"));
        assertEquals("2 songs", MediaUtils.pluralize(2, "song"));
        // Each of "/", ":", "?" and "*" becomes an underscore, and spaces are kept.
        assertEquals("a_b_c_ d_", MediaUtils.sanitizeFileName("a/b:c? d*"));
    }

    @Test
    public void aLocalTrackBecomesAPlayableTrack() {
        MLocalTrack local = new MLocalTrack();
        local.title = "Alpha";
        local.artist = "Ann";
        local.localUrl = "/music/a.mp3";
        local.artworkUri = android.net.Uri.parse("content://media/external/audio/albumart/0");
        // The element is cast because convertLocalTracks returns a list typed wider than MTrack.
        MTrack track = (MTrack) MediaUtils.convertLocalTracks(Arrays.asList(local)).get(0);
        // The title joins title and artist with " - ", and the id is "local" followed by the file
        // path.
        assertEquals("Alpha - Ann", track.title);
        assertEquals("local/music/a.mp3", track.id);
    }

    @Test
    public void activitiesResolveOnlyWhenDeclared() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Resolution is checked against the test's manifest; ListActivity is not declared there,
        // so it does not resolve.
        assertTrue(IntentUtils.canResolveActivity(activity, MainActivity.class));
        assertFalse(IntentUtils.canResolveActivity(activity, android.app.ListActivity.class));
    }

    @Test
    public void aDividerTakesEitherAPaintOrAColourAndSize() {
        Context context = RuntimeEnvironment.getApplication();
        DividerDecoration.DividerBuilder builder = new DividerDecoration.DividerBuilder(context);
        // Setting both a paint provider and a colour provider is refused: build must throw
        // IllegalArgumentException.
        builder.paintProvider = Paint::new;
        builder.colorProvider = new DividerColorProvider(builder, 0xFF000000);
        try {
            builder.build();
            fail("a paint and a colour together");
        } catch (IllegalArgumentException expected) {
        }
        Rect offsets = new Rect();
        // The defaults give a divider with a positive size, which shows up as a bottom offset for
        // each item.
        new DividerDecoration.DividerBuilder(context).setDefaults().build().setOffsets(offsets);
        assertTrue(offsets.bottom > 0);
    }

    @Test
    public void aListShowsARowPerItemWithItsDividersAndFollowsItsAdapter() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> items = new ArrayList<>(Arrays.asList("one", "two"));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items);
        ListContainer list = new ListContainer(context);
        list.setAdapter(adapter);
        list.setLayoutManager(new ListLayoutManager((byte) 0));
        list.addItemDecoration(new DividerDecoration.DividerBuilder(context).setDefaults().build());
        // The width is fixed at 300 and the height left unspecified, so the list measures to its
        // full content.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 300, list.getMeasuredHeight());
        assertEquals(2, list.getChildCount());
        // The gap between consecutive rows is the divider's offset.
        int divider = list.getChildAt(1).getTop() - list.getChildAt(0).getBottom();
        assertTrue(divider > 0);
        // Each row is followed by a divider, the last one included, so the height is 2 × (row +
        // divider).
        assertEquals(2 * (list.getChildAt(0).getHeight() + divider), list.getMeasuredHeight());
        items.add("three");
        // Notifying the adapter is enough to add the third row; no explicit layout call is made
        // before the count is checked.
        adapter.notifyDataSetChanged();
        assertEquals(3, list.getChildCount());
    }

    @Test
    public void aDialogWithoutNegativeTextHasOnlyItsPositiveButton() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<ButtonType> pressed = new ArrayList<>();
        // A null negative text is passed, and the callback records each button type it receives.
        DialogFactory.showDialog(activity, "Title", "Message", "OK", null, (dialog, buttonType) -> pressed.add(buttonType));
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        // The negative button still exists but is set to GONE.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling delivers the click's result before the recorded list is checked.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(ButtonType.POSITIVE), pressed);
    }
}
