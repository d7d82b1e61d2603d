/*
 * Keeps at most one RemoteSession in activeSession and decides for each request whether to reuse
 * it or build a new one. Reuse needs the same bookmark id, and connect also needs a session that
 * isn't Disconnected. Building a new session first detaches and disconnects the held one, then
 * attaches the shared forwarder. disconnect is the teardown path for a session that has reported
 * Disconnected, and it runs on the main-thread handler.
 */
package at.co.sytatro.remoteclient;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import at.co.sytatro.protocols.LogCommandHandler;
import at.co.sytatro.protocols.rdp.RdpConnectionCallback.ProtocolState;
import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.cert.CertManager;
import at.co.sytatro.remoteclient.gateway.Gateway;
import at.co.sytatro.remoteclient.gateway.GatewayStore;
import at.co.sytatro.remoteclient.session.KeepAliveService;

/**
 * Holds the one remote session of the app. Each session gets a ConnectionStateForwarder, so that
 * KeepAliveService runs from ConnectingNetwork until the session reports Disconnected.
 */
public class SessionManager implements SessionFactory {

    final Context context;
    /**
     * Bound to the main looper, so any work posted to it runs on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    private final CertManager certManager;
    private final GatewayStore gatewayStore;
    private final LogCommandHandler protocolLog;
    /**
     * One forwarder serves every session: it is added to each new session and removed in
     * disconnect.
     */
    private final ConnectionStateForwarder forwarder = new ConnectionStateForwarder(this);

    private RemoteSession activeSession;

    public SessionManager(Context context, CertManager certManager, GatewayStore gatewayStore,
            LogCommandHandler protocolLog) {
        this.context = context;
        this.certManager = certManager;
        this.gatewayStore = gatewayStore;
        this.protocolLog = protocolLog;
    }

    @Override
    public boolean hasActiveConnection() {
        RemoteSession session = activeSession;
        // A held session that has already disconnected counts as no connection.
        return session != null && session.getState() != ProtocolState.Disconnected;
    }

    @Override
    public RemoteSession getActiveSession() {
        return activeSession;
    }

    /**
     * The held session when it belongs to this bookmark; otherwise a new one is built for it.
     */
    @Override
    public RemoteSession getSession(Bookmark bookmark) {
        RemoteSession session = activeSession;
        // Unlike connect, this reuses a held session of the same bookmark even after it has
        // disconnected.
        if (session != null && session.getBookmark().getId().equals(bookmark.getId())) {
            return session;
        }
        return newSession(bookmark);
    }

    /**
     * A session of the same bookmark that is still connected is returned as it is; otherwise a
     * new one is built for the bookmark.
     */
    @Override
    public RemoteSession connect(Context context, Bookmark bookmark) {
        RemoteSession session = activeSession;
        if (session != null && session.getBookmark().getId().equals(bookmark.getId())
                && session.getState() != ProtocolState.Disconnected) {
            return session;
        }
        return newSession(bookmark);
    }

    /**
     * Closes the held session, if any, and holds a new one for the bookmark with its gateway.
     */
    private RemoteSession newSession(Bookmark bookmark) {
        RemoteSession old = activeSession;
        if (old != null) {
            // disconnect first removes the forwarder, so the old session's later reports no longer
            // reach it. Because old is the held session, disconnect also stops KeepAliveService.
            disconnect(old);
            // The protocol disconnect is requested only when the old session hasn't already ended.
            if (old.getState() != ProtocolState.Disconnected) {
                old.disconnect();
            }
        }
        RemoteSession session = new RemoteSession(context, bookmark, findGateway(bookmark), certManager,
                protocolLog);
        // The forwarder is added before the session is handed out, so its first state report is
        // forwarded as well.
        session.addListener(forwarder);
        activeSession = session;
        return session;
    }

    private Gateway findGateway(Bookmark bookmark) {
        String id = bookmark.getGatewayId();
        // A gateway stored under the bookmark's id wins. A null, empty or unknown id falls back to
        // the gateway kept in the bookmark itself.
        if (id != null && id.length() > 0 && gatewayStore.contains(id)) {
            return gatewayStore.read(id);
        }
        return bookmark.getGateway();
    }

    /**
     * Called on the handler once the session reported Disconnected: the session is no longer held,
     * its buffers are released when no view shows it, and KeepAliveService stops.
     */
    void disconnect(RemoteSession session) {
        session.removeListener(forwarder);
        // Only the held session clears activeSession and stops the service. A session replaced
        // earlier just loses the forwarder.
        if (session == activeSession) {
            activeSession = null;
            context.stopService(new Intent(context, KeepAliveService.class));
        }
        session.releaseIfIdle();
    }
}
