/*
 * Draws something for each child row of a ListContainer into bounds that each subclass computes.
 * The source is chosen per draw in a fixed order: a drawable if one is provided, else a paint,
 * else a colour filled with a reused Paint. The generic Builder collects these providers, and
 * setDefaults fills in a colour and a size when neither a paint nor a drawable was given, so the
 * colour branch has a provider to use.
 */
package app.download;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Something a ListContainer draws over its rows: for each row, the bounds its subclass gives,
 * filled with the drawable, the paint, or the colour that its providers give.
 */
public abstract class BaseItemDecoration {
    public enum Placement {
        BOTTOM
    }

    protected PaintProvider paintProvider;
    protected ColorProvider colorProvider;
    protected SizeProvider sizeProvider;
    protected DrawableProvider drawableProvider;
    /**
     * Placement is not copied from the builder, and BOTTOM is its only value.
     */
    protected Placement placement = Placement.BOTTOM;
    /**
     * One Paint is reused for every colour fill, and only its colour changes per row.
     */
    private final Paint paint = new Paint();

    protected BaseItemDecoration(Builder<?> builder) {
        this.paintProvider = builder.paintProvider;
        this.colorProvider = builder.colorProvider;
        this.sizeProvider = builder.sizeProvider;
        this.drawableProvider = builder.drawableProvider;
    }

    protected abstract Rect getDividerBounds(ListContainer container, View view);

    protected abstract void setOffsets(Rect rect);

    final void draw(Canvas canvas, ListContainer container) {
        // Only the children currently attached are visited, each with the bounds its subclass
        // returns for that child.
        for (int i = 0; i < container.getChildCount(); i++) {
            Rect bounds = getDividerBounds(container, container.getChildAt(i));
            // The drawable takes precedence over the paint, and the paint over the colour,
            // whichever of them are set.
            if (drawableProvider != null) {
                Drawable drawable = drawableProvider.getDrawable();
                drawable.setBounds(bounds);
                drawable.draw(canvas);
            } else if (paintProvider != null) {
                canvas.drawRect(bounds, paintProvider.getPaint());
            } else {
                // This branch needs colorProvider to be non-null. setDefaults supplies one when no
                // paint or drawable was given.
                paint.setColor(colorProvider.getColor());
                canvas.drawRect(bounds, paint);
            }
        }
    }

    public interface PaintProvider {
        Paint getPaint();
    }

    public interface ColorProvider {
        int getColor();
    }

    public interface SizeProvider {
        int getSize();
    }

    public interface DrawableProvider {
        Drawable getDrawable();
    }

    /**
     * The self type T lets setDefaults return the concrete subclass builder, so calls can keep
     * chaining on it.
     */
    public static class Builder<T extends Builder<T>> {
        protected final Resources resources;
        public PaintProvider paintProvider;
        public ColorProvider colorProvider;
        public SizeProvider sizeProvider;
        public DrawableProvider drawableProvider;

        public Builder(Context context) {
            this.resources = context.getResources();
        }

        /**
         * Without a paint or a drawable, a line needs a colour and a size: a light grey line of
         * one density-independent pixel unless they were given.
         */
        @SuppressWarnings("unchecked")
        public final T setDefaults() {
            if (paintProvider == null && drawableProvider == null) {
                if (colorProvider == null) {
                    colorProvider = new DividerColorProvider(this, Color.LTGRAY);
                }
                if (sizeProvider == null) {
                    // The density is rounded to whole pixels with a floor of 1. For example, 2.75
                    // gives 3, and 0.4 rounds to 0 but becomes 1. The value is captured once and
                    // returned on every call.
                    final int size = Math.max(1, Math.round(resources.getDisplayMetrics().density));
                    sizeProvider = new SizeProvider() {
                        @Override
                        public int getSize() {
                            return size;
                        }
                    };
                }
            }
            return (T) this;
        }
    }
}
