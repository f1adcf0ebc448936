/*
 * Captures each launcher activity off-screen. The show method measures and lays out the window's
 * decor view at a fixed 720 by 1280, draws it into a bitmap and saves that as a PNG. It then walks
 * the visible view tree depth-first to list every non-empty text. The capture needs real pixels,
 * so it relies on the class's native graphics mode.
 */
package app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.L2.changemyvoice.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import music.downloader.player.core.ui.activity.MusicPlayerActivity;

/**
 * The README's start: launches each launcher activity, prints the texts its screen shows and
 * writes a picture of the screen to target/. Run with: mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void startBothLaunchers() throws Exception {
        // setupActivity takes each activity through create, start and resume, so its views are
        // filled before the capture.
        show(Robolectric.setupActivity(MainActivity.class), "voice-changer");
        show(Robolectric.setupActivity(MusicPlayerActivity.class), "downloader");
    }

    public static void show(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // EXACTLY specs force the size whatever the views ask for, so the picture is always 720 by
        // 1280.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        // Layout has to follow measure and come before draw; without it the views would have no
        // bounds and draw nothing.
        screen.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory. If target/ is missing,
        // FileOutputStream throws.
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        System.out.println(activity.getClass().getSimpleName() + " shows " + texts + "; picture: " + file);
    }

    private static void collectTexts(View view, List<String> texts) {
        // An invisible or gone view is skipped along with its whole subtree, so hidden pages add
        // no text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses count as well; empty texts are dropped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Children are visited in index order, so the list follows the view tree's order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
