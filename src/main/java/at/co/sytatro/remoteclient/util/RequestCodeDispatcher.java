/*
 * Keeps a set of Handler callbacks, delivers messages to them through a Handler, and counts
 * request codes that saveState and restoreState keep across a Bundle.
 */
package at.co.sytatro.remoteclient.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.common.collect.Sets;

import java.util.Set;

public class RequestCodeDispatcher implements MessageDispatcher {

    final Set callbacks = Sets.newHashSet();
    /**
     * This is declared before handler so that it is set when the handler is built, since field
     * initializers run in order.
     */
    private final Handler.Callback callback = new DispatchingHandlerCallback(this);
    private final Handler handler = new Handler(callback);
    private int requestCode;

    @Override
    public void addCallback(android.os.Handler.Callback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeCallback(android.os.Handler.Callback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void dispatch(int what, int arg1, int arg2, Object obj) {
        Message message = handler.obtainMessage(what, arg1, arg2, obj);
        // dispatchMessage runs the callbacks at once on the calling thread instead of queuing the
        // message.
        handler.dispatchMessage(message);
    }

    @Override
    public int nextRequestCode() {
        requestCode = 1 + requestCode;
        // The counter is incremented first: built with 5, the first code returned is 6.
        return requestCode;
    }

    public void restoreState(Bundle bundle) {
        // A bundle without the key gives 0.
        requestCode = bundle.getInt("requestcode");
    }

    public RequestCodeDispatcher(int requestCode) {
        this.requestCode = requestCode;
    }

    public void saveState(Bundle bundle) {
        bundle.putInt("requestcode", requestCode);
    }
}
