/*
 * Switches the home screen's content when an action bar navigation item is picked. Positions 0 to
 * 3 map to four fragments that are created on first use and cached in fields of the activity, then
 * passed to its displayFragment. Later picks reuse the cached instance. The activity's
 * navigationPosition records the last pick and is both read and written here.
 */
package at.co.sytatro.remoteclient.ui.activities;

import at.co.sytatro.remoteclient.ui.fragments.BookmarkTabsFragment;
import at.co.sytatro.remoteclient.ui.fragments.GatewayListFragment;
import at.co.sytatro.remoteclient.ui.fragments.TrustedCertsFragment;
import at.co.sytatro.remoteclient.ui.fragments.WebfeedListFragment;

import com.actionbarsherlock.app.ActionBar;

class HomeNavigationListener implements ActionBar.OnNavigationListener {

  final HomeActivity activity;

  HomeNavigationListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onNavigationItemSelected(int itemPosition, long itemId) {
    // Picking the item already shown does nothing, so a repeated callback neither rebuilds nor
    // redisplays the fragment.
    if (activity.navigationPosition != itemPosition) {
      boolean createFragment;
      // A position outside 0 to 3 matches no case and displays nothing, yet it is still recorded
      // below as the current position.
      switch (itemPosition) {
        case 0:
          // createFragment tells displayFragment whether the fragment is new or was shown before.
          createFragment = activity.bookmarkTabsFragment == null;
          if (createFragment) {
            activity.bookmarkTabsFragment = new BookmarkTabsFragment();
          }
          activity.displayFragment(activity.bookmarkTabsFragment, createFragment);
          break;
        case 1:
          createFragment = activity.webfeedListFragment == null;
          if (createFragment) {
            activity.webfeedListFragment = new WebfeedListFragment();
          }
          activity.displayFragment(activity.webfeedListFragment, createFragment);
          break;
        case 2:
          createFragment = activity.gatewayListFragment == null;
          if (createFragment) {
            activity.gatewayListFragment = new GatewayListFragment();
          }
          activity.displayFragment(activity.gatewayListFragment, createFragment);
          break;
        case 3:
          createFragment = activity.trustedCertsFragment == null;
          if (createFragment) {
            activity.trustedCertsFragment = new TrustedCertsFragment();
          }
          activity.displayFragment(activity.trustedCertsFragment, createFragment);
          break;
      }
      activity.navigationPosition = itemPosition;
    }
    // The selection is always reported as handled.
    return true;
  }
}
