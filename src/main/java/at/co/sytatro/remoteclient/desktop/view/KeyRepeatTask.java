/*
 * Resends the controller's repeatKey as ACTION_MULTIPLE and reposts itself every repeatDelay
 * milliseconds until repeatKey becomes zero.
 */
package at.co.sytatro.remoteclient.desktop.view;

import android.view.KeyEvent;

class KeyRepeatTask implements Runnable 
{
    final KeyboardController owner;
    
    KeyRepeatTask(KeyboardController owner)
    {
        this.owner = owner;
    }
    
    public void run()
    {
        if (owner.repeatKey != 0)
        {
            owner.host.sendVirtualKey(owner.repeatKey, KeyEvent.ACTION_MULTIPLE);
            owner.handler.postDelayed(this, owner.repeatDelay);
        }
    }
}
