/*
 * Clears the search filter of whichever bookmark tab is showing when the search action view
 * collapses, so that list returns to its unfiltered contents.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.MenuItem;

class BookmarkSearchCollapseListener
implements MenuItem.OnActionExpandListener {

    final BookmarkTabsFragment fragment;

    BookmarkSearchCollapseListener(BookmarkTabsFragment pagerFragment) {
        fragment = pagerFragment;
    }

    /**
     * Returning true lets the search view expand.
     */
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        return true;
    }

    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        if (fragment.pagerAdapter != null) {
            SherlockListFragment currentFragment = fragment.pagerAdapter.getCurrentFragment();
            // Bookmark and favourite pages use different filter methods; any other page type, or
            // no current page, is left unchanged.
            if (currentFragment instanceof BookmarkListFragment) {
                ((BookmarkListFragment) currentFragment).setFilter("");
            } else if (currentFragment instanceof FavouriteListFragment) {
                ((FavouriteListFragment) currentFragment).setSearchQuery("");
            }
        }
        return true;
    }

}
