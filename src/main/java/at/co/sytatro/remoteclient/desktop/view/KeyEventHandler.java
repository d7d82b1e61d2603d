/*
 * Callback for hardware key events; it returns whether the event was consumed.
 */
package at.co.sytatro.remoteclient.desktop.view;

import android.view.KeyEvent;

public interface KeyEventHandler 
{
    boolean onKeyEvent(int keyCode, KeyEvent event, boolean down);
}
