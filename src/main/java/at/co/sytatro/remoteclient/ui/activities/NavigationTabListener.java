/*
 * Action bar list navigation handler for the bookmark editor. Each of positions 0 to 4 maps to one
 * editor fragment held in a field of EditBookmarkActivity. A fragment is created the first time
 * its position is chosen, and showFragment is told so through its added flag; later selections
 * reuse the stored instance.
 */
package at.co.sytatro.remoteclient.ui.activities;

import at.co.sytatro.remoteclient.ui.fragments.EditBookmark3GModeFragment;
import at.co.sytatro.remoteclient.ui.fragments.EditBookmarkAdvancedFragment;
import at.co.sytatro.remoteclient.ui.fragments.EditBookmarkConnectionFragment;
import at.co.sytatro.remoteclient.ui.fragments.EditBookmarkRemoteProgramFragment;
import at.co.sytatro.remoteclient.ui.fragments.EditBookmarkSessionUiFragment;

import com.actionbarsherlock.app.ActionBar;

class NavigationTabListener implements ActionBar.OnNavigationListener {

	final EditBookmarkActivity activity;

	NavigationTabListener(EditBookmarkActivity editBookmarkActivity) {
		this.activity = editBookmarkActivity;
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {

		// Choosing the position that is already shown does nothing, so the current fragment is not
		// shown again.
		if (this.activity.navigationPosition != itemPosition) {

			boolean added = false;
			switch (itemPosition) {
			case 0:
				if (this.activity.connectionFragment == null) {
					added = true;
				}
				// For example, the first pick of position 2 creates the remote program fragment
				// and passes added as true. Picking 2 again after another tab passes false with
				// the same instance.
				if (added) {
					this.activity.connectionFragment = new EditBookmarkConnectionFragment();
				}
				this.activity.showFragment(this.activity.connectionFragment, added);
				break;
			case 1:
				if (this.activity.sessionUiFragment == null) {
					added = true;
				}
				if (added) {
					this.activity.sessionUiFragment = new EditBookmarkSessionUiFragment();
				}
				this.activity.showFragment(this.activity.sessionUiFragment, added);
				break;
			case 2:
				if (this.activity.remoteProgramFragment == null) {
					added = true;
				}
				if (added) {
					this.activity.remoteProgramFragment = new EditBookmarkRemoteProgramFragment();
				}
				this.activity.showFragment(this.activity.remoteProgramFragment, added);
				break;
			case 3:
				if (this.activity.advancedFragment == null) {
					added = true;
				}
				if (added) {
					this.activity.advancedFragment = new EditBookmarkAdvancedFragment();
				}
				this.activity.showFragment(this.activity.advancedFragment, added);
				break;
			case 4:
				if (this.activity.threeGModeFragment == null) {
					added = true;
				}
				if (added) {
					this.activity.threeGModeFragment = new EditBookmark3GModeFragment();
				}
				this.activity.showFragment(this.activity.threeGModeFragment, added);
				break;
			}
			// The new position is stored even when it matched no case, and every call reports the
			// event as handled.
			this.activity.navigationPosition = itemPosition;
		}
		return true;
	}
}
