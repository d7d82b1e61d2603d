/*
 * Second half of a clipboard fetch: run on the session handler, it writes the text that
 * ClipboardPoller fetched into the local clipboard helper.
 */
package at.co.sytatro.remoteclient;

class ClipboardUpdater implements Runnable {
    final ClipboardPoller poller;
    final String clipboardText;

    ClipboardUpdater(ClipboardPoller poller, String clipboardText){
        this.poller = poller;
        this.clipboardText = clipboardText;
    }

    @Override
    public void run() {
        poller.session.clipboard.setClipboardText(clipboardText);
    }
}
