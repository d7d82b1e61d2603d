/*
 * The RDP engine calls this interface back for one connection, on its worker thread, so
 * implementations must move any view work to the main thread themselves. verifyCertificate holds
 * the engine until it returns. frameUpdated rectangles refer to the bitmap most recently returned
 * by desktopResized.
 */
package at.co.sytatro.protocols.rdp;

import android.graphics.Bitmap;

/**
 * What the RDP engine reports to the app about one connection. The engine calls these methods on
 * its own worker thread, never on the main thread.
 */
public interface RdpConnectionCallback {

    /**
     * The states of a connection. A connect runs ConnectingNetwork, ConnectingRdp,
     * NegotiatingCredentials and Active in this order; it ends in Disconnected, with Disconnecting
     * before it when the app asked for the end.
     */
    enum ProtocolState {
        /**
         * Both the first and the last state of every connection.
         */
        Disconnected,
        ConnectingNetwork,
        ConnectingRdp,
        NegotiatingCredentials,
        Active,
        Disconnecting,
        CredentialError
    }

    /**
     * Each call carries only the new state; a listener that needs the previous one has to keep it.
     */
    void protocolStateChanged(ProtocolState state);

    /**
     * An error that ends the connection, reported before the Disconnected state. phase is the
     * connect step that failed, type and reason say what failed, sysCode and sysMessage carry the
     * system's error.
     */
    void displayError(String message, int phase, int type, int reason, int sysCode, String sysMessage);

    /**
     * The server's certificate (DER) for hostname. The engine goes on only when this returns
     * true; the call may block until the user decided. allowOverride is false when the engine
     * refuses an untrusted certificate whatever the user says.
     */
    boolean verifyCertificate(byte[] certificate, String hostname, boolean allowOverride);

    /**
     * The desktop has this size now: returns the ARGB_8888 bitmap of that size that the engine
     * draws into, locking on it while drawing.
     */
    Bitmap desktopResized(int width, int height);

    /**
     * The engine drew into this rectangle of the frame buffer (desktop pixels).
     */
    void frameUpdated(int x, int y, int width, int height);

    /**
     * The remote pointer changed; data is null when the pointer with this id was sent before, and
     * a negative id asks for the default pointer.
     */
    void pointerChanged(int pointerId, RdpPointerData data);

    /**
     * A RemoteApp window was opened or changed.
     */
    void railWindowUpdated(RailWindowInfo window);

    /**
     * A RemoteApp window was closed.
     */
    void railWindowRemoved(int windowId);
}
