/*
 * Progress dialog that closes the active remote session before opening the login screen. On resume
 * it either listens to the active session and asks it to disconnect, or, with no active session,
 * goes straight to the login activity and dismisses itself. Session state changes are handed to a
 * DisconnectRunnable on the UI thread, and the listener is removed on pause. The connection
 * details travel in the fragment arguments as a ConnectInformation bundle.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import at.co.sytatro.protocols.rdp.RdpConnectionCallback;
import at.co.sytatro.remoteclient.AppConfig;
import at.co.sytatro.remoteclient.RemoteSession;
import at.co.sytatro.remoteclient.SessionStateListener;
import at.co.sytatro.remoteclient.R;
import at.co.sytatro.remoteclient.SessionFactory;
import at.co.sytatro.remoteclient.ui.activities.LoginActivity;
import at.co.sytatro.remoteclient.ui.events.ConnectInformation;

import com.actionbarsherlock.app.SherlockDialogFragment;

import javax.inject.Inject;

public class NewConnectDialogFragment extends SherlockDialogFragment implements SessionStateListener {
    @Inject
    private SessionFactory connectionManager;
    RemoteSession connection;

    public NewConnectDialogFragment() {
    }

    public static NewConnectDialogFragment newInstance(final ConnectInformation info) {
        final NewConnectDialogFragment fragment = new NewConnectDialogFragment();
        // The ConnectInformation is stored as arguments so openLoginAndDismiss can rebuild it with
        // fromBundle after recreation.
        final Bundle options = info.toBundle();
        fragment.setArguments(options);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        // Must run before onResume, which uses the injected session factory.
        AppConfig.register(this);
    }

    @Override
    public Dialog onCreateDialog(final Bundle icicle) {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.dialog_disconnect_message));
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With an active session, the listener is attached before disconnect is called so the
        // resulting state change is not missed.
        if (connectionManager.hasActiveConnection()) {
            connection = connectionManager.getActiveSession();
            connection.addListener(this);
            connection.disconnect();
        } else {
            openLoginAndDismiss();
        }
    }

    @Override
    public void onPause() {
        // Removing the listener on pause means a recreated or resumed fragment looks up the
        // session again in onResume.
        if (connection != null) {
            connection.removeListener(this);
            connection = null;
        }
        super.onPause();
    }

    @Override
    public void onStateChanged(final RemoteSession info, final RdpConnectionCallback.ProtocolState newState) {
        // The state change is handed to DisconnectRunnable via runOnUiThread, so its handling runs
        // on the UI thread whichever thread reports it.
        getActivity().runOnUiThread(new DisconnectRunnable(this, newState));
    }

    final void openLoginAndDismiss() {
        final ConnectInformation info = ConnectInformation.fromBundle(getArguments());
        // Opens the login activity with the bookmark id, credentials id and showErrors flag from
        // the arguments.
        LoginActivity.start(getActivity(), info.bookmarkId, info.credentialsId, info.showErrors);

        // With showErrors set, the current activity is closed as well.
        if (info.showErrors) {
            getActivity().finish();
        }
        dismiss();
    }
}
