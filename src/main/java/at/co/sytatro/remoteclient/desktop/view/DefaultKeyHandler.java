/*
 * Base key hook that handles nothing: handleKeyEvent always returns false, so the caller falls
 * back to its own handling.
 */
package at.co.sytatro.remoteclient.desktop.view;

import android.view.KeyEvent;

public class DefaultKeyHandler
{
    protected final KeyboardCallback host;
    
    public DefaultKeyHandler(KeyboardCallback host)
    {
        this.host = host;
    }
    
    boolean handleKeyEvent(KeyEvent event, final boolean down)
    {
        return false;
    }
}
