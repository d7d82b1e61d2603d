/*
 * Callback that receives a new cursor bitmap together with the hotspot coordinates inside it.
 */
package at.co.sytatro.remoteclient.desktop;

import android.graphics.Bitmap;

public interface CursorListener {
    public void onCursorChanged(Bitmap cursor, int hotSpotX, int hotSpotY);
}
