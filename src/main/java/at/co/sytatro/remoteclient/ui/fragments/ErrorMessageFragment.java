/*
 * Shows an error from an ErrorCaptor as an alert dialog with an OK button and, optionally, a
 * support-wizard button. newInstance packs the captor and both flags into the fragment arguments,
 * onCreate reads them back, onCreateDialog builds the dialog from them, and onDismiss may close
 * the hosting activity.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import at.co.sytatro.remoteclient.ErrorCaptor;
import at.co.sytatro.remoteclient.R;

import com.actionbarsherlock.app.SherlockDialogFragment;

public class ErrorMessageFragment extends SherlockDialogFragment {
    ErrorCaptor captor;
    private boolean finishActivity;
    private boolean withHelpWizard;

    public ErrorMessageFragment() {
    }

    /**
     * Values go into the arguments bundle rather than fields, because the framework keeps
     * arguments when it recreates the fragment; onCreate reads the same three keys back.
     */
    public static ErrorMessageFragment newInstance(final ErrorCaptor captor, final boolean withHelpWizard, final boolean finishActivity) {
        final ErrorMessageFragment fragment = new ErrorMessageFragment();
        final Bundle args = new Bundle();
        args.putParcelable("error", captor);
        args.putBoolean("finish_activity", finishActivity);
        args.putBoolean("with_help_wizard", withHelpWizard);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        captor = getArguments().getParcelable("error");
        finishActivity = getArguments().getBoolean("finish_activity");
        withHelpWizard = getArguments().getBoolean("with_help_wizard");
    }

    @Override
    public Dialog onCreateDialog(final Bundle icicle) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Back can cancel the dialog, but a touch outside it is disabled below, so the user leaves
        // through a button or Back.
        builder.setCancelable(true);
        builder.setTitle(R.string.error);
        builder.setMessage(captor.getMessage());
        builder.setPositiveButton(R.string.ok, new ErrorDismissListener(this));
        // The neutral button exists only when the flag was set in newInstance.
        if (withHelpWizard)
            builder.setNeutralButton(R.string.support_wizard, new ErrorHelpListener(this));
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only finishes when asked to and when the activity is not already finishing, so a
        // dismissal that happens during teardown does not call finish a second time.
        if (finishActivity && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }
}
