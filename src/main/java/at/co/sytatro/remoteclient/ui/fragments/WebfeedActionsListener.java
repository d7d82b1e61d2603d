/*
 * Handles actions on web feed rows. Editing opens the edit screen. Deleting shows a confirmation
 * dialog, and so does connecting through a feed with a stored certificate; both dialogs target the
 * list fragment. Choosing an app entry connects its bookmark through that bookmark's gateway. Both
 * dialogs carry the feed ID in their extras so the fragment can act on the answer.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.os.Bundle;

import at.co.sytatro.remoteclient.resources.StringResources;
import at.co.sytatro.remoteclient.ui.activities.EditWebfeedActivity;
import at.co.sytatro.remoteclient.ui.adapters.ServerActionListener;
import at.co.sytatro.remoteclient.webfeed.FeedEntry;

class WebfeedActionsListener
implements ServerActionListener {

    final WebfeedListFragment fragment;

    WebfeedActionsListener(WebfeedListFragment listFragment) {
        fragment = listFragment;
    }

    public void onEdit(String id) {
        EditWebfeedActivity.startEdit(fragment.getActivity(), id);
    }

    public void onDelete(String id) {
        // Dialog ID 1 marks the delete confirmation, distinct from ID 2 in onConnect, so the
        // target fragment can tell the two answers apart.
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(1);
        alertDialogBuilder.setTitleId(StringResources.dialog_delete_webfeed_title);
        alertDialogBuilder.setMessageId(StringResources.dialog_delete_webfeed_message);
        alertDialogBuilder.setCanceledOnTouchOutside(false);
        alertDialogBuilder.setPositiveTextId(StringResources.ok);
        alertDialogBuilder.setNegativeTextId(StringResources.cancel);
        // The feed ID travels in the dialog's extras because this listener keeps no state per
        // dialog.
        Bundle arguments = new Bundle();
        arguments.putString("webfeed_id", id);
        alertDialogBuilder.setExtras(arguments);
        AlertDialogFragment alertDialogFragment = alertDialogBuilder.build();
        alertDialogFragment.setTargetFragment(fragment, 0);
        alertDialogFragment.show(fragment.getFragmentManager(), null);
    }

    public void onAppSelected(FeedEntry feedEntry) {
        fragment.listener.onBookmarkConnect(feedEntry.bookmark, feedEntry.bookmark.getGateway());
    }

    public void onConnect(String webfeedId) {
        // getWebfeed must find the ID, or it throws IllegalArgumentException. The
        // certificate is stored on the fragment so the details factory can read it later.
        fragment.certificate = fragment.webfeedList.getWebfeed(webfeedId).getCertificate();

        // With no stored certificate, no dialog is shown and the method ends here.
        if (fragment.certificate != null) {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(2);
            alertDialogBuilder.setTitleId(StringResources.cert_alert_title);
            alertDialogBuilder.setPositiveTextId(StringResources.cert_trust_always);
            alertDialogBuilder.setNegativeTextId(StringResources.cert_do_not_connect);
            alertDialogBuilder.setCanceledOnTouchOutside(false);
            Bundle arguments = new Bundle();
            arguments.putString("webfeed_id", webfeedId);
            alertDialogBuilder.setExtras(arguments);
            AlertDialogFragment alertDialogFragment = alertDialogBuilder.build();
            // The details factory reads fragment.certificate when the view is created, so that
            // field must still hold this feed's certificate at that time.
            alertDialogFragment.setViewFactory(new WebfeedCertificateDetailsFactory(this));
            alertDialogFragment.setTargetFragment(fragment, 0);
            alertDialogFragment.show(fragment.getFragmentManager(), null);
        }
    }

}
