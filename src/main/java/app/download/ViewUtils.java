package app.download;

import android.view.View;

/**
 * Both values are in pixels, and 0 for a view that has not been moved.
 */
public final class ViewUtils {
    /**
     * How far the view is moved sideways from where it was laid out (a swipe or an animation).
     */
    public static float getHorizontalMargin(View view) {
        return view.getTranslationX();
    }

    /**
     * How far the view is moved up or down from where it was laid out.
     */
    public static float getVerticalMargin(View view) {
        return view.getTranslationY();
    }
}
