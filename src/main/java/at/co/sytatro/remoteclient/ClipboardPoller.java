/*
 * Fetches the remote clipboard text on a separate thread, passing 1000 to getClipboardContent,
 * then posts a ClipboardUpdater on the session handler to write that text locally.
 */
package at.co.sytatro.remoteclient;

class ClipboardPoller implements Runnable {

    final RemoteSession session;

    ClipboardPoller(RemoteSession session){
        this.session = session;
    }

    @Override
    public void run() {
        if (session.connection!=null) {
            String clipboard = session.connection.getClipboardContent(1000);
            session.handler.post(new ClipboardUpdater(this, clipboard));
        }
    }
}
