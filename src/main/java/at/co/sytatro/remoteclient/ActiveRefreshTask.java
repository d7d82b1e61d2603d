/*
 * Runnable that shows the idle dialog on the session's view, but only while a view is attached and
 * the protocol state is Active.
 */
package at.co.sytatro.remoteclient;

import at.co.sytatro.protocols.rdp.RdpConnectionCallback.ProtocolState;

class ActiveRefreshTask implements Runnable {

    final RemoteSession session;

    ActiveRefreshTask(RemoteSession session){
        this.session = session;
    }

    @Override
    public void run() {
        if (session.activity != null && session.state == ProtocolState.Active)
            session.activity.setIdleDialogVisible(true);
    }

}
