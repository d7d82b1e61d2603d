/*
 * Calls the session's disconnect; connectOrCancel posts it 1100 ms after starting a clipboard
 * fetch.
 */
package at.co.sytatro.remoteclient;

class DisconnectTask implements Runnable {

    final RemoteSession session;

    DisconnectTask(RemoteSession session){
        this.session = session;
    }

    @Override
    public void run() {
        session.disconnect();
    }
}
