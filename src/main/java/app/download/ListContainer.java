/*
 * Shows every item of a ListAdapter as a child row and rebuilds all rows whenever the adapter
 * reports a change. onMeasure stacks the rows' measured heights, adding each row's margins and the
 * top and bottom offsets its decorations ask for, and stores those offsets per row. onLayout then
 * hands the stored offsets to the ListLayoutManager, which places the rows, and dispatchDraw
 * paints the decorations over the children. A measure pass must therefore come before each layout
 * pass.
 */
package app.download;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The project's vertical list: one row per adapter item, refilled whenever the adapter changes,
 * laid out by its ListLayoutManager and drawn with its item decorations on top.
 */
public class ListContainer extends ViewGroup {
    /**
     * Null means no rows; fillRows checks it on every loop test.
     */
    private ListAdapter adapter;
    private ListLayoutManager layoutManager;
    private final List<BaseItemDecoration> decorations = new ArrayList<>();
    /**
     * One Rect per child, in child order, rebuilt by every onMeasure; it starts empty so a layout
     * before any measure has nothing to read.
     */
    private Rect[] offsets = new Rect[0];

    /**
     * Both a change and an invalidation rebuild every row from scratch.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRows();
        }

        @Override
        public void onInvalidated() {
            fillRows();
        }
    };

    public ListContainer(Context context) {
        super(context);
    }

    public ListContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rows are measured on every pass, so a container of fixed size needs nothing else.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /**
     * The old adapter is unregistered first so that its later changes no longer refill this
     * container; a null adapter leaves the container empty.
     */
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillRows();
    }

    public void setLayoutManager(ListLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // The next layout pass uses the new manager.
        requestLayout();
    }

    public void addItemDecoration(BaseItemDecoration decoration) {
        decorations.add(decoration);
        // Offsets change the measured height, so a new measure is needed; invalidate makes the
        // decorations draw again.
        requestLayout();
        invalidate();
    }

    private void fillRows() {
        // getView gets a null convertView, so each refill inflates new rows instead of reusing the
        // removed ones.
        removeAllViews();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the spec's size whatever its mode; the height starts at the vertical
        // padding and grows per row.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = getPaddingTop() + getPaddingBottom();
        offsets = new Rect[getChildCount()];
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            // An UNSPECIFIED height spec lets each row take its full content height, while its
            // width follows the container's width spec, less padding and margins.
            measureChildWithMargins(row, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            Rect rowOffsets = new Rect();
            // Each decoration fills a fresh Rect and only top and bottom are summed: two
            // decorations with bottoms 2 and 3 give the row a bottom offset of 5.
            for (BaseItemDecoration decoration : decorations) {
                Rect decorationOffsets = new Rect();
                decoration.setOffsets(decorationOffsets);
                rowOffsets.top += decorationOffsets.top;
                rowOffsets.bottom += decorationOffsets.bottom;
            }
            offsets[i] = rowOffsets;
            LayoutParams params = (LayoutParams) row.getLayoutParams();
            // A row measured 40 high with margins 4 and 4 and offsets 0 and 5 adds 53 to the
            // height.
            height += row.getMeasuredHeight() + params.topMargin + params.bottomMargin + rowOffsets.top + rowOffsets.bottom;
        }
        // resolveSize caps the summed height at the spec size under AT_MOST and uses the spec size
        // under EXACTLY.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With no manager set, this pass places no rows.
        if (layoutManager != null) {
            layoutManager.layoutRows(this, offsets);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so each decoration paints on top of them, in the order added.
        super.dispatchDraw(canvas);
        for (BaseItemDecoration decoration : decorations) {
            decoration.draw(canvas, this);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Every child must carry these margin params, because onMeasure and ListLayoutManager cast
        // to them.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins are kept when the source has them; otherwise only width and height carry over
        // and the margins are zero.
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
