/*
 * Applies each change of the search text as a live filter to the bookmark tab the pager is
 * currently showing.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.widget.SearchView;

class BookmarkSearchListener
implements SearchView.OnQueryTextListener {

    final BookmarkTabsFragment fragment;

    BookmarkSearchListener(BookmarkTabsFragment pagerFragment) {
        fragment = pagerFragment;
    }

    /**
     * Submitting adds nothing, since the filter already follows each keystroke; true marks the
     * event as handled.
     */
    public boolean onQueryTextSubmit(String queryText) {
        return true;
    }

    public boolean onQueryTextChange(String newText) {
        if (fragment.pagerAdapter != null) {
            SherlockListFragment currentFragment = fragment.pagerAdapter.getCurrentFragment();
            // The current page comes from a weak reference and can be null, which neither
            // instanceof branch matches.
            if (currentFragment instanceof BookmarkListFragment) {
                ((BookmarkListFragment) currentFragment).setFilter(newText);
            } else if (currentFragment instanceof FavouriteListFragment) {
                ((FavouriteListFragment) currentFragment).setSearchQuery(newText);
            }
        }
        return true;
    }

}
