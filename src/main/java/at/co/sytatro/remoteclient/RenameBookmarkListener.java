/*
 * Confirm handler for the rename dialog: saves the text field's contents as the bookmark's label,
 * refreshes the activity's list and removes dialog 3.
 */
package at.co.sytatro.remoteclient;

import android.content.DialogInterface;
import android.widget.EditText;

import at.co.sytatro.remoteclient.bookmark.Bookmark;

class RenameBookmarkListener implements DialogInterface.OnClickListener {
    final OldBookmarkActivity activity;
    final EditText nameField;
    final Bookmark bookmark;

    RenameBookmarkListener(OldBookmarkActivity activity, Bookmark bookmark, EditText nameField) {
        this.activity = activity;
        this.bookmark = bookmark;
        this.nameField = nameField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Set on every confirm, even when the entered text is empty or unchanged.
        bookmark.setAlwaysShowLabel(true);
        String newLabel = nameField.getText().toString();
        bookmark.setLabel(newLabel);
        activity.refreshBookmarks();
        activity.removeDialog(3);
    }
}
