package app.download;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.ViewGroup;

/**
 * Pages that are fragments: a page is shown by adding its fragment to a container, and the page
 * left is removed again.
 */
public abstract class BasePagerAdapter {
    private final FragmentManager fragmentManager;

    public BasePagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    public abstract CharSequence getPageTitle(int position);

    /**
     * Shows the page at position in the container and answers its fragment.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        // commitNow adds the fragment before this returns, not on a later pass of the main loop.
        fragmentManager.beginTransaction().add(container.getId(), fragment).commitNow();
        return fragment;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed at once, so the page shown next never shares the container with this one.
        fragmentManager.beginTransaction().remove((Fragment) object).commitNow();
    }
}
