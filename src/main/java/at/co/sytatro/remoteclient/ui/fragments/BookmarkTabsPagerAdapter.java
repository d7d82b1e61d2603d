/*
 * Pager adapter for two fixed tabs: page 0 is the bookmark list and page 1 the favourites list.
 * When the pager reports a new primary page, the adapter keeps that fragment in a weak reference,
 * tells the tab fragment's controller the page index and refreshes the options menu. The search
 * listeners read the remembered page through getCurrentFragment.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockListFragment;

import java.lang.ref.WeakReference;

import at.co.sytatro.remoteclient.resources.StringResources;

class BookmarkTabsPagerAdapter
extends FragmentPagerAdapter {

    /**
     * Weak, so holding it here does not keep a removed page fragment alive.
     */
    private WeakReference currentFragmentRef;
    private final Context context;
    final BookmarkTabsFragment fragment;

    public BookmarkTabsPagerAdapter(BookmarkTabsFragment bookmarkTabsFragment, Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        fragment = bookmarkTabsFragment;
        this.context = context;
        // Starts empty, so getCurrentFragment returns null until the first setPrimaryItem.
        currentFragmentRef = new WeakReference(null);
    }

    public CharSequence getPageTitle(int pageIndex) {
        if (pageIndex == 0) {
            return context.getString(StringResources.bookmark_list_title);
        } else if (pageIndex == 1) {
            return context.getString(StringResources.favourites_list_title);
        }

        return null;
    }

    public Fragment getItem(int pageIndex) {
        if (pageIndex == 0) {
            return new BookmarkListFragment();
        } else if (pageIndex == 1) {
            return new FavouriteListFragment();
        }

        // Any index other than 0 or 1 lies outside getCount and fails.
        throw new IllegalStateException();
    }

    public int getCount() {
        return 2;
    }

    public void setPrimaryItem(ViewGroup container, int pageIndex, Object object) {
        super.setPrimaryItem(container, pageIndex, object);
        // The pager calls setPrimaryItem repeatedly; the identity check limits the controller and
        // menu updates to actual page changes.
        if (currentFragmentRef.get() != object) {
            currentFragmentRef = new WeakReference((SherlockListFragment) object);
            fragment.controller.setPage(pageIndex);
            fragment.refreshOptionsMenu();
        }
    }

    public SherlockListFragment getCurrentFragment() {
        return (SherlockListFragment) currentFragmentRef.get();
    }

}
