package at.co.sytatro.remoteclient.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Builds a {@link AlertDialogFragment} instance.
 */
public class AlertDialogBuilder {

    /**
     * Every setting is stored in this bundle under a fixed key, and build passes the bundle to
     * AlertDialogFragment.newInstance.
     */
    private final Bundle arguments;
    /**
     * Passed as the tag to show. Nothing in this class sets it, so it stays null.
     */
    private String tag;

    /**
     * Creates a new builder with the specified dialog ID.
     *
     * @param id dialog ID
     */
    public AlertDialogBuilder(int id) {
        arguments = new Bundle();
        // The dialog ID lets a target that owns several dialogs tell their results apart, for
        // example 1 and 2 in WebfeedActionsListener.
        arguments.putInt("dialog_id", id);
    }

    /**
     * Sets the response code.
     *
     * @param responseCode response code
     * @return this Builder instance
     */
    public AlertDialogBuilder setResponseCode(int responseCode) {
        arguments.putInt("response_code", responseCode);
        return this;
    }

    /**
     * Sets whether the dialog is cancelable.
     *
     * @param cancelable {@code true} if cancelable
     * @return this Builder instance
     */
    public AlertDialogBuilder setCancelable(boolean cancelable) {
        arguments.putBoolean("cancelable", cancelable);
        return this;
    }

    /**
     * Sets whether the dialog is cancelable on touches outside the dialog.
     *
     * @param cancelable {@code true} if cancelable by touching outside
     * @return this Builder instance
     */
    public AlertDialogBuilder setCanceledOnTouchOutside(boolean cancelable) {
        arguments.putBoolean("canceled_on_touch_outside", cancelable);
        return this;
    }

    /**
     * Sets the dialog title (raw string).
     *
     * @param title title text
     * @return this Builder instance
     */
    public AlertDialogBuilder setTitle(String title) {
        // Stored apart from title_id, so both can be set at once.
        arguments.putString("title_string", title);
        return this;
    }

    /**
     * Sets the dialog title (string resource ID).
     *
     * @param titleId title string ID
     * @return this Builder instance
     */
    public AlertDialogBuilder setTitleId(int titleId) {
        arguments.putInt("title_id", titleId);
        return this;
    }

    /**
     * Sets the dialog message (raw string).
     *
     * @param message message text
     * @return this Builder instance
     */
    public AlertDialogBuilder setMessage(String message) {
        // Stored apart from message_id, so both can be set at once.
        arguments.putString("message_string", message);
        return this;
    }

    /**
     * Sets the dialog message (string resource ID).
     *
     * @param messageId message string ID
     * @return this Builder instance
     */
    public AlertDialogBuilder setMessageId(int messageId) {
        arguments.putInt("message_id", messageId);
        return this;
    }

    /**
     * Sets the positive button text string ID.
     *
     * @param textId positive title string ID
     * @return this Builder instance
     */
    public AlertDialogBuilder setPositiveTextId(int textId) {
        arguments.putInt("positive_text_id", textId);
        return this;
    }

    /**
     * Sets the neutral button text string ID.
     *
     * @param textId neutral title string ID
     * @return this Builder instance
     */
    public AlertDialogBuilder setNeutralTextId(int textId) {
        arguments.putInt("neutral_text_id", textId);
        return this;
    }

    /**
     * Sets the negative button text string ID.
     *
     * @param textId negative title ID
     * @return this Builder instance
     */
    public AlertDialogBuilder setNegativeTextId(int textId) {
        arguments.putInt("negative_text_id", textId);
        return this;
    }

    /**
     * Sets the extras Bundle of the dialog.
     *
     * @param extras extras bundle
     * @return this Builder instance
     */
    public AlertDialogBuilder setExtras(Bundle extras) {
        // The bundle is stored under "extras". Callers use it to carry context such as
        // "webfeed_id".
        arguments.putBundle("extras", extras);
        return this;
    }

    /**
     * Creates the configured dialog instance.
     *
     * @return dialog instance
     */
    public AlertDialogFragment build() {
        // Each call creates a new fragment.
        return AlertDialogFragment.newInstance(arguments);
    }

    /**
     * Creates the configured dialog instance and shows it using the specified {@link FragmentManager}.
     *
     * @param fragmentManager fragmentmanger with which the dialog is shown
     * @return dialog instance
     */
    public AlertDialogFragment show(FragmentManager fragmentManager) {
        // Shows without a target fragment.
        return showWithTarget(fragmentManager, null);
    }

    /**
     * Creates the configured dialog instance and shows it using the specified {@link FragmentManager}.
     *
     * @param fragmentManager fragmentmanger with which the dialog is shown
     * @param target target {@link Fragment} of the dialog, may be {@code null}
     * @return dialog instance
     */
    public AlertDialogFragment showWithTarget(FragmentManager fragmentManager, Fragment target) {
        AlertDialogFragment alertDialogFragment = build();
        // A null target leaves the dialog without a target fragment. Otherwise request code 0 is
        // used.
        if (target != null) {
            alertDialogFragment.setTargetFragment(target, 0);
        }
        alertDialogFragment.show(fragmentManager, tag);
        return alertDialogFragment;
    }

}
