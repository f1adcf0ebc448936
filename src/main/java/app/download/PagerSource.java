/*
 * Builds one equal-width tab per adapter page and switches pages when a tab is tapped. select
 * removes the page shown before through the adapter, instantiates the chosen page into the
 * container and recolours every tab. setAdapter must run before select, because select relies on
 * the adapter and container it stores.
 */
package app.download;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.washbasin.whunstane.yessum.R;

/**
 * The tab strip: a tab per page of its adapter, with the page's icon and title. Tapping a tab
 * shows its page in the container and takes the page left away.
 */
public class PagerSource extends LinearLayout {
    private BasePagerAdapter adapter;
    private ViewGroup container;
    /**
     * -1 means no page is shown, so the first select of any position, 0 included, goes ahead.
     */
    private int current = -1;
    private Object currentPage;

    public PagerSource(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(BasePagerAdapter adapter, ViewGroup container) {
        this.adapter = adapter;
        this.container = container;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy lets each tab's listener keep its own position.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(getResources().getColor(R.color.white));
            // Padding values are in pixels.
            tab.setPadding(0, 8, 0, 8);
            if (adapter instanceof PagerCallback) {
                tab.setCompoundDrawablesWithIntrinsicBounds(0, ((PagerCallback) adapter).getPageIconResId(i), 0, 0);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            // Width 0 with weight 1 splits the strip's width equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void select(int position) {
        // Tapping the tab already shown does nothing, so its fragment is not removed and added
        // again.
        if (position == current) {
            return;
        }
        // Before the first select there is no page to remove.
        if (currentPage != null) {
            adapter.destroyItem(container, current, currentPage);
        }
        current = position;
        currentPage = adapter.instantiateItem(container, position);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(getResources().getColor(i == position ? R.color.tab_selected : R.color.tab_idle));
        }
    }

    public interface PagerCallback {
        int getPageIconResId(int position);
    }
}
