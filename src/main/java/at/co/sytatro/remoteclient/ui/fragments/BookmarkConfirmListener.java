/*
 * Handles the confirm button of a dialog fragment: it closes the fragment, then passes the stored
 * bookmark and credentials ids on to the fragment's listener.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.content.DialogInterface;

class BookmarkConfirmListener implements android.content.DialogInterface.OnClickListener {

    final FreeVersionFragment fragment;

    BookmarkConfirmListener(FreeVersionFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        fragment.dismiss();
        String s = fragment.getArguments().getString("bookmark_id");
        String s1 = fragment.getArguments().getString("credentials_id");
        // Nothing is reported without a bookmark id, but a null credentials id is still passed
        // through.
        if (s != null) {
            fragment.listener.onCredentialsSelected(s, s1);
        }
    }
}
