/*
 * Draws the current frame on the attached view, if any, and is posted by requestRedraw. A Bitmap
 * is drawn when one exists, otherwise the pixel buffer; both use the session's width and height.
 * The view is read into a local once, so the null check and the draw use the same reference.
 */
package at.co.sytatro.remoteclient;

class FrameRedrawTask implements Runnable {

    final RemoteSession session;

    FrameRedrawTask(RemoteSession session){
        this.session = session;
    }

    @Override
    public void run(){
        RemoteSessionView current = session.activity;
        if (current != null){
            if (session.bitmap != null){
                current.drawBitmap(session.bitmap, session.width, session.height);
            } else {
                current.drawPixelBuffer(session.pixelBuffer, session.width, session.height);
            }
         }
    }
}
