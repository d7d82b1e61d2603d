/*
 * Key hook that checks the source device. Events from a mouse device become host mouse actions and
 * are consumed. Everything else is left to the caller.
 */
package at.co.sytatro.remoteclient.desktop.view;

import android.view.InputDevice;
import android.view.KeyEvent;

public class DeviceKeyHandler extends DefaultKeyHandler
{
    public DeviceKeyHandler(KeyboardCallback host)
    {
        super(host);
    }
    
    @Override
    boolean handleKeyEvent(KeyEvent event, final boolean down)
    {
        boolean handled = false;
        
        // Key events coming from a mouse are handed to the host
        if (event.getDevice() != null && (event.getDevice().getSources() & InputDevice.SOURCE_MOUSE) == InputDevice.SOURCE_MOUSE)
        {
            // Both press and release reach the host, because down is passed on unchanged.
            host.sendMouseAction(down);
            handled = true;
        }
        
        return handled;
    }
}
