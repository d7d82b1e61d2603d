/*
 * Non-cancelable notice dialog whose OK button stays disabled while a countdown runs, alongside a
 * neutral button handled by NagMarketListener. newInstance stores the ids, message resource,
 * timeout in seconds and finish flag as arguments; onCreate reads them and prefers the saved
 * timeout when the fragment is recreated. onResume starts the countdown once and posts the
 * countdown runnable after one second, onPause removes it, and tickCountdown updates the button
 * and reposts. On dismissal the hosting activity may be finished.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import at.co.sytatro.remoteclient.NagMarketListener;
import at.co.sytatro.remoteclient.R;

import org.bravitra.android.commons.ActivityProvider;

import com.actionbarsherlock.app.SherlockDialogFragment;

/**
 * Dialog shown in the free version; its OK button is enabled after a countdown.
 */
public class FreeVersionFragment extends SherlockDialogFragment {
    /**
     * Hosting activity, cast to CredentialsCallback; a host that cannot provide it fails the cast
     * during attach.
     */
    CredentialsCallback listener;
    private final ActivityProvider provider;
    private Handler handler;

    /**
     * Seconds left on the countdown; it is saved in onSaveInstanceState so a recreated dialog
     * continues instead of starting over.
     */
    private int timeout;
    private int messageId;
    private boolean finishActivity;
    private Runnable countdownRunnable;
    private boolean countdownStarted;

    public FreeVersionFragment() {
        provider = new ActivityProvider(this);
    }

    public static FreeVersionFragment newInstance(final String hostId, final String credentialsId, final int messageId, final int timeout, final boolean finishActivity) {
        final FreeVersionFragment fragment = new FreeVersionFragment();
        final Bundle args = new Bundle();
        args.putString("bookmark_id", hostId);
        args.putString("credentials_id", credentialsId);
        args.putInt("message", messageId);
        args.putInt("timeout", timeout);
        args.putBoolean("finish_activity", finishActivity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        listener = (CredentialsCallback) provider.unwrapActivity(getActivity(), CredentialsCallback.class);
    }

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);

        handler = new Handler();
        messageId = getArguments().getInt("message");
        timeout = getArguments().getInt("timeout");
        finishActivity = getArguments().getBoolean("finish_activity");

        // Restore state.
        if (icicle != null) {
            // Overrides the argument value, so after rotation the remaining seconds are used, not
            // the starting value.
            timeout = icicle.getInt("timeout");
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle icicle) {
        // Links in the message text become clickable spans; startCountdown sets the link movement
        // method on the message view so taps on them work.
        final SpannableString message = new SpannableString(getActivity().getString(messageId));
        Linkify.addLinks(message, Linkify.ALL);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle(R.string.nag_dialog_title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new BookmarkConfirmListener(this));
        builder.setNeutralButton(R.string.nag_dialog_android_market, new NagMarketListener(this));
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        startCountdown();
        // The runnable exists only when startCountdown disabled the button, so a zero timeout
        // never posts anything. Posting again on each resume continues a countdown that onPause
        // interrupted.
        if (countdownRunnable != null) {
            handler.postDelayed(countdownRunnable, 1000);
        }
    }

    @Override
    public void onPause() {
        // Removing the runnable stops the countdown while paused; timeout keeps its current value.
        if (countdownRunnable != null) {
            handler.removeCallbacks(countdownRunnable);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler = null;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save state.
        outState.putInt("timeout", timeout);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // Finishes the activity only if requested and not already finishing, avoiding a second
        // finish during teardown.
        if (finishActivity && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    private void startCountdown() {
        // Runs once per fragment instance; later resumes only repost the existing runnable.
        if (countdownStarted) {
            return;
        }
        countdownStarted = true;
        final View view = getDialog().findViewById(android.R.id.message);
        if (view instanceof TextView) {
            ((TextView) view).setMovementMethod(LinkMovementMethod.getInstance());
        }
        // With no time left the OK button is left enabled and no runnable is created.
        if (timeout <= 0) {
            return;
        }
        if (getDialog() instanceof AlertDialog) {
            final AlertDialog dialog = (AlertDialog) getDialog();
            dialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(false);
            // Button shows the remaining seconds, for example 3, while disabled.
            dialog.getButton(Dialog.BUTTON_POSITIVE).setText(timeout + "");
            countdownRunnable = new DelayedRefreshTask(this);
        }
    }

    /**
     * Returns if the dialog is gone. Starting with timeout 2, successive calls show 2 and drop to
     * 1, show 1 and drop to 0, then enable the button and restore its OK label; each call while
     * time is left reposts the runnable one second later.
     */
    final void tickCountdown() {
        final AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog == null) {
            return;
        }
        if (timeout > 0) {
            final Button button = dialog.getButton(Dialog.BUTTON_POSITIVE);
            if (button != null) {
                button.setText(timeout + "");
            }
            timeout--;
            handler.postDelayed(countdownRunnable, 1000);
        } else {
            final Button button = dialog.getButton(Dialog.BUTTON_POSITIVE);
            if (button != null) {
                button.setEnabled(true);
                button.setText(R.string.ok);
            }
        }
    }
}
