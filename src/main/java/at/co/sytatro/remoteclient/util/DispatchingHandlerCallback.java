/*
 * Handler callback for RequestCodeDispatcher that offers each message to the registered callbacks
 * in turn.
 */
package at.co.sytatro.remoteclient.util;

import android.os.Message;

import java.util.Iterator;

class DispatchingHandlerCallback implements android.os.Handler.Callback {

    final RequestCodeDispatcher owner;

    DispatchingHandlerCallback(RequestCodeDispatcher owner) {
        this.owner = owner;
    }

    // hands the message on until the first callback handles it
    public boolean handleMessage(Message message) {
        android.os.Handler.Callback callback;
        // The order is the hash set's iteration order, not the order of registration.
        for (Iterator iterator = owner.callbacks.iterator(); iterator.hasNext(); ) {
            callback = (android.os.Handler.Callback) iterator.next();
            if (callback.handleMessage(message)) {
                break;
            }
        }
        // This returns true even when no callback took the message, so the handler's own
        // handleMessage never runs and an unhandled message is dropped.
        return true;
    }
}
