/*
 * Receiver for media mount, removal, unmount and shared broadcasts, registered by RemoteSession.
 * Each broadcast makes the session recheck external storage and add or remove the connection's
 * mount point.
 */
package at.co.sytatro.remoteclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MountReceiver extends BroadcastReceiver {

    final RemoteSession session;

    MountReceiver(RemoteSession session){
        this.session = session;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        session.updateMountpoint();
    }
}
