/*
 * Registers Handler callbacks, delivers messages to them, and hands out request codes.
 */
package at.co.sytatro.remoteclient.util;

public interface MessageDispatcher {

    public abstract void addCallback(android.os.Handler.Callback callback);

    public abstract void dispatch(int what, int arg1, int arg2, Object obj);

    public abstract int nextRequestCode();

    public abstract void removeCallback(android.os.Handler.Callback callback);
}
