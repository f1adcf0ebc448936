/*
 * Places a ListContainer's rows in child order from below its top padding. Each row moves down by
 * its top margin and top offset, is laid out at its measured size, and then the running top passes
 * its height, bottom margin and bottom offset.
 */
package app.download;

/**
 * Places a ListContainer's rows one under another, top to bottom, each as wide as the container.
 */
public final class ListLayoutManager {

    public ListLayoutManager(byte flags) {
    }

    /**
     * offsets must be the container's latest measured array, one per child.
     */
    final void layoutRows(ListContainer container, android.graphics.Rect[] offsets) {
        int top = container.getPaddingTop();
        int left = container.getPaddingLeft();
        for (int i = 0; i < container.getChildCount(); i++) {
            android.view.View row = container.getChildAt(i);
            ListContainer.LayoutParams params = (ListContainer.LayoutParams) row.getLayoutParams();
            // Top padding 8, margin 4 and offset 0 place the first row at 12; with height 40 it
            // ends at 52.
            top += params.topMargin + offsets[i].top;
            row.layout(left + params.leftMargin, top, left + params.leftMargin + row.getMeasuredWidth(), top + row.getMeasuredHeight());
            top += row.getMeasuredHeight() + params.bottomMargin + offsets[i].bottom;
        }
    }
}
