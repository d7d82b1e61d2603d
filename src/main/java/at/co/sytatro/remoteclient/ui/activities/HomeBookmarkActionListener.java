/*
 * Handles bookmark list actions on the home screen. Editing opens the bookmark editor for the
 * bookmark's id, and picking a credential shows a FreeVersionFragment dialog for that bookmark.
 */
package at.co.sytatro.remoteclient.ui.activities;

import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.resources.StringResources;
import at.co.sytatro.remoteclient.ui.adapters.BookmarkActionListener;
import at.co.sytatro.remoteclient.ui.fragments.FreeVersionFragment;

class HomeBookmarkActionListener implements BookmarkActionListener {

  final HomeActivity activity;

  HomeBookmarkActionListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onEditClicked(Bookmark bookmark) {
    EditBookmarkActivity.startEdit(activity, bookmark.getId());
  }

  @Override
  public void onCredentialClicked(Bookmark bookmark, String credentialId) {
    // The chosen credential becomes the store's current one before the dialog is built, so later
    // reads of the current credential see this choice.
    bookmark.getCredentialStore().setCurrent(credentialId);
    activity.showDialog(FreeVersionFragment.newInstance(bookmark.getId(), credentialId,
        StringResources.nag_dialog_opening, 5, false));
  }
}
