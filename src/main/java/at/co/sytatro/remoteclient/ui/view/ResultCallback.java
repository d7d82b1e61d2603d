/*
 * Receives a request's code and key together with its result code and extras.
 */
package at.co.sytatro.remoteclient.ui.view;

import android.os.Bundle;

public interface ResultCallback {

    public abstract void onResult(int requestCode, String requestKey, int resultCode, Bundle extras);
}
