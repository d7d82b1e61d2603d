/*
 * Single-method callback that SessionCallback notifies for every reported protocol state, before
 * the view is told.
 */
package at.co.sytatro.remoteclient;

import at.co.sytatro.protocols.rdp.RdpConnectionCallback.ProtocolState;

/**
 * Told of every protocol state a session reports. Registered through RemoteSession.addListener;
 * it may be called from the engine's thread.
 */
public interface SessionStateListener {
    void onStateChanged(RemoteSession session, ProtocolState state);
}
