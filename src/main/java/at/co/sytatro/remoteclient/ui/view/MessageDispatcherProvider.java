/*
 * Supplies the MessageDispatcher that callers register callbacks with and dispatch through.
 */
package at.co.sytatro.remoteclient.ui.view;

import at.co.sytatro.remoteclient.util.MessageDispatcher;

public interface MessageDispatcherProvider {

    public abstract MessageDispatcher getDispatcher();
}
