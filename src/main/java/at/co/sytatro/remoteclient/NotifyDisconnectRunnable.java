/*
 * Posted task that asks the session manager, reached through the forwarder, to disconnect the
 * given session on the handler's thread.
 */
package at.co.sytatro.remoteclient;

class NotifyDisconnectRunnable implements Runnable {
    final ConnectionStateForwarder forwarder;
    final RemoteSession connection;

    NotifyDisconnectRunnable(ConnectionStateForwarder forwarder, RemoteSession connection) {
        this.forwarder = forwarder;
        this.connection = connection;
    }

    @Override
    public void run() {
        forwarder.host.disconnect(connection);
    }
}
