/*
 * A five-tab pager adapter. Two parallel lists filled in the constructor give the count, icon and
 * title for each position, and getItem builds a fresh fragment for a position. Each fragment the
 * pager creates is recorded in fragmentsByPosition and removed in destroyItem, so the map holds
 * only fragments that are currently live.
 */
package app.download;

import android.app.FragmentManager;
import android.view.ViewGroup;

import com.washbasin.whunstane.yessum.R;

import altanor.gtepmhf8aqt0d3sw.qelm5p5bcyfta6vpl.mu3gk60ezew3y.bto49k5dvi.SoundCloudDownloaderApplication;
import altanor.gtepmhf8aqt0d3sw.qelm5p5bcyfta6vpl.mu3gk60ezew3y.yhrnlycaee9mdgtzo.jr3lgusm3bbt9vxt.AlbumsFragment;
import altanor.gtepmhf8aqt0d3sw.qelm5p5bcyfta6vpl.mu3gk60ezew3y.yhrnlycaee9mdgtzo.jr3lgusm3bbt9vxt.ArtistsFragment;
import altanor.gtepmhf8aqt0d3sw.qelm5p5bcyfta6vpl.mu3gk60ezew3y.yhrnlycaee9mdgtzo.jr3lgusm3bbt9vxt.PlaylistsFragment;
import altanor.gtepmhf8aqt0d3sw.qelm5p5bcyfta6vpl.mu3gk60ezew3y.yhrnlycaee9mdgtzo.jr3lgusm3bbt9vxt.SearchFragment;
import altanor.gtepmhf8aqt0d3sw.qelm5p5bcyfta6vpl.mu3gk60ezew3y.yhrnlycaee9mdgtzo.jr3lgusm3bbt9vxt.SongsFragment;

import java.util.ArrayList;
import java.util.HashMap;

public final class MainPagerAdapter extends BasePagerAdapter implements PagerSource.PagerCallback {

	public HashMap<Integer, BaseFragment> fragmentsByPosition = new HashMap<Integer, BaseFragment>();
	/**
	 * iconIds and titles are indexed by page position, so both lists must stay the same length and
	 * in the same order as the switch in getItem.
	 */
	private ArrayList<Integer> iconIds = new ArrayList<Integer>();
	private ArrayList<String> titles = new ArrayList<String>();
	
	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
		
		iconIds.add(R.drawable.ic_search);
		titles.add(SoundCloudDownloaderApplication.getContext().getString(R.string.tab_search));
		
		// The icons for positions 1 to 4 are added before their titles; both lists still line up
		// as songs, artists, albums and playlists.
		iconIds.add(R.drawable.ic_song);
		iconIds.add(R.drawable.ic_artirst);
		iconIds.add(R.drawable.ic_album);
		iconIds.add(R.drawable.ic_playlist);
		titles.add(SoundCloudDownloaderApplication.getContext().getString(R.string.tab_library));
		titles.add(SoundCloudDownloaderApplication.getContext().getString(R.string.edit_mp3_artist));
		titles.add(SoundCloudDownloaderApplication.getContext().getString(R.string.edit_mp3_album));
		titles.add(SoundCloudDownloaderApplication.getContext().getString(R.string.tab_playlist));
	
	}
	
	@Override
	public int getCount() {
		// The count comes from the icon list, which is 5 here, so positions run from 0 to 4.
		return iconIds.size();
	}

	@Override
	public int getPageIconResId(int position) {
		return iconIds.get(position);
	}

	@Override
	public BaseFragment getItem(int i) {
		
		BaseFragment fragment;
		
		// Position 4, and any value not listed, falls to the default and gets the playlists
		// fragment.
		switch(i) {
			case 0: fragment = SearchFragment.newInstance(); break;
			case 1: fragment = SongsFragment.newInstance(); break;
			case 2: fragment = ArtistsFragment.newInstance(); break;
			case 3: fragment = AlbumsFragment.newInstance(); break;
			default: fragment = PlaylistsFragment.newInstance();
		}
		
		// keep reference to fragment
		fragmentsByPosition.put(i, fragment);
		
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// Removing the entry here keeps the map from holding fragments the pager has already torn
		// down.
		fragmentsByPosition.remove(Integer.valueOf(position));
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
}
