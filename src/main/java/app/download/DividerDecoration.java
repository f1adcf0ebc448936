/*
 * Item decoration that reserves space below each list item and works out where a horizontal
 * divider line goes. The line's thickness comes from whichever of the paint, size or drawable
 * provider is set, checked in that order. The builder's spacing provider insets the line from both
 * ends, with zero spacing by default or the medium padding dimension. setOffsets and
 * getDividerBounds use the same thickness, so the gap and the line have the same height.
 */
package app.download;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.washbasin.whunstane.yessum.R;

public final class DividerDecoration extends BaseItemDecoration {
    private SpacingProvider spacing;

    protected DividerDecoration(DividerBuilder dividerBuilder) {
        super(dividerBuilder);
        this.spacing = dividerBuilder.spacing;
    }

    @Override
    protected final Rect getDividerBounds(ListContainer recyclerView, View view) {
        Rect rect = new Rect(0, 0, 0, 0);
        int horizontalMargin = (int) ViewUtils.getHorizontalMargin(view);
        int verticalMargin = (int) ViewUtils.getVerticalMargin(view);
        ListContainer.LayoutParams layoutParams = (ListContainer.LayoutParams) view.getLayoutParams();
        // Left edge is container padding plus start spacing plus the view's horizontal margin;
        // with padding 0, spacing 16 and margin 8 it is 24.
        rect.left = recyclerView.getPaddingLeft() + this.spacing.getStartSpacing() + horizontalMargin;
        // Right edge: width 1080, padding 0 and end spacing 16 give 1064. The margin is then
        // added, not subtracted, which gives 1072.
        rect.right = (recyclerView.getWidth() - recyclerView.getPaddingRight()) - this.spacing.getEndSpacing();
        rect.right += horizontalMargin;
        int lineHeight = getLineHeight();
        // BOTTOM gives a band lineHeight tall under the item. Otherwise the rect has zero height,
        // at the middle of the gap: with bottom 200, no margins and lineHeight 4, top and bottom
        // are both 202.
        if (this.placement == BaseItemDecoration.Placement.BOTTOM) {
            rect.top = view.getBottom() + layoutParams.bottomMargin + verticalMargin;
            rect.bottom = rect.top + lineHeight;
        } else {
            rect.top = ((view.getBottom() + layoutParams.bottomMargin) + (lineHeight / 2)) + verticalMargin;
            rect.bottom = rect.top;
        }
        return rect;
    }

    @Override
    protected final void setOffsets(Rect rect) {
        rect.set(0, 0, 0, getLineHeight());
    }

    /**
     * Paint is checked before size, and size before drawable; if none is set, this throws.
     */
    private int getLineHeight() {
        if (this.paintProvider != null) {
            return (int) this.paintProvider.getPaint().getStrokeWidth();
        }
        if (this.sizeProvider != null) {
            return this.sizeProvider.getSize();
        }
        if (this.drawableProvider != null) {
            return this.drawableProvider.getDrawable().getIntrinsicHeight();
        }
        throw new RuntimeException("failed to get size");
    }

    public static final class DividerBuilder extends BaseItemDecoration.Builder<DividerBuilder> {
        SpacingProvider spacing = new SpacingProvider() {
            @Override
            public final int getStartSpacing() {
                return 0;
            }

            @Override
            public final int getEndSpacing() {
                return 0;
            }
        };

        public DividerBuilder(Context resourceContext) {
            super(resourceContext);
        }

        public final DividerBuilder setMediumPadding() {
            // The pixel size is read once here and captured by the provider.
            final int padding = this.resources.getDimensionPixelSize(R.dimen.padding_medium);
            this.spacing = new SpacingProvider() {
                @Override
                public final int getStartSpacing() {
                    return padding;
                }

                @Override
                public final int getEndSpacing() {
                    return padding;
                }
            };
            return this;
        }

        public final DividerDecoration build() {
            // A paint already carries its own color and stroke width, so pairing it with a color
            // or size provider is rejected.
            if (this.paintProvider != null) {
                if (this.colorProvider != null) {
                    throw new IllegalArgumentException("Use setColor method of Paint class to specify line color. Do not provider ColorProvider if you set PaintProvider.");
                } else if (this.sizeProvider != null) {
                    throw new IllegalArgumentException("Use setStrokeWidth method of Paint class to specify line size. Do not provider SizeProvider if you set PaintProvider.");
                }
            }
            return new DividerDecoration(this);
        }
    }

    public interface SpacingProvider {
        int getEndSpacing();

        int getStartSpacing();
    }
}
