/*
 * Reacts to session state changes by posting work to the session manager's handler. Disconnected
 * hands the session to host.disconnect, and ConnectingNetwork starts the keep-alive service; every
 * other state is ignored.
 */
package at.co.sytatro.remoteclient;

import at.co.sytatro.protocols.rdp.RdpConnectionCallback;

class ConnectionStateForwarder implements SessionStateListener {
    final SessionManager host;

    ConnectionStateForwarder(SessionManager host) {
        this.host = host;
    }

    @Override
    public void onStateChanged(final RemoteSession connection, final RdpConnectionCallback.ProtocolState state) {
        switch (state) {
            case Disconnected:
                host.handler.post(new NotifyDisconnectRunnable(this, connection));
                break;
            case ConnectingNetwork:
                host.handler.post(new StartKeepAliveRunnable(this, connection));
                break;
        }
    }
}
