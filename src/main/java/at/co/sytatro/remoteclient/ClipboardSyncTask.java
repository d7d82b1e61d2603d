/*
 * Pushes the local clipboard text to the remote connection; onResume posts it with a 1000 ms delay
 * when Active.
 */
package at.co.sytatro.remoteclient;

class ClipboardSyncTask implements Runnable {

    final RemoteSession session;

    ClipboardSyncTask(RemoteSession session){
        this.session = session;
    }

    @Override
    public void run() {
        session.connection.setClipboardContent(session.clipboard.getClipboardText());
    }
}
