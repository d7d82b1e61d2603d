/*
 * Starts the keep-alive service through the session manager's context, passing the session
 * bookmark's display label in the intent that KeepAliveService.newIntent builds.
 */
package at.co.sytatro.remoteclient;

import at.co.sytatro.remoteclient.session.KeepAliveService;

class StartKeepAliveRunnable implements Runnable {
    final ConnectionStateForwarder forwarder;
    final RemoteSession connection;

    StartKeepAliveRunnable(ConnectionStateForwarder forwarder, RemoteSession connection) {
        this.forwarder = forwarder;
        this.connection = connection;
    }

    @Override
    public void run() {
        forwarder.host.context.startService(KeepAliveService.newIntent(forwarder.host.context,
                connection.getBookmark().getDisplayLabel()));
    }
}
