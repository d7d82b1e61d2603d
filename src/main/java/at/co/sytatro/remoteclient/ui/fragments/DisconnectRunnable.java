/*
 * Runs the connect dialog's reaction to a protocol state change: on Disconnected it detaches the
 * dialog from its connection and moves on to openLoginAndDismiss.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import at.co.sytatro.protocols.rdp.RdpConnectionCallback;

class DisconnectRunnable
implements Runnable {

    final NewConnectDialogFragment fragment;
    final RdpConnectionCallback.ProtocolState state;

    DisconnectRunnable(NewConnectDialogFragment dialogFragment, RdpConnectionCallback.ProtocolState protocolState) {
        fragment = dialogFragment;
        state = protocolState;
    }

    public void run() {
        // A null connection means it was already released, so a repeated disconnect report does
        // nothing.
        if(fragment.connection != null) {
            if(state == RdpConnectionCallback.ProtocolState.Disconnected) {
                fragment.connection.removeListener(fragment);
                fragment.connection = null;
                fragment.openLoginAndDismiss();
            }
        }
    }

}
