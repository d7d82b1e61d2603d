package at.co.sytatro.remoteclient;

import android.content.Context;

import at.co.sytatro.remoteclient.bookmark.Bookmark;

/**
 * Hands out the remote session. SessionManager implements it, and one SessionManager instance is
 * bound under both types.
 */
public interface SessionFactory {

    /**
     * True while the held session is connecting or connected (its state is not Disconnected).
     */
    boolean hasActiveConnection();

    /**
     * The session held (connected, or built and not yet connected), or null.
     */
    RemoteSession getActiveSession();

    /**
     * The held session when it belongs to the bookmark (same id); otherwise a new session for
     * the bookmark, which replaces (and disconnects) the held one.
     */
    RemoteSession getSession(Bookmark bookmark);

    /**
     * The held session when it belongs to the bookmark and is still connected; otherwise a new
     * session for the bookmark as in getSession. The caller sets its credentials, and
     * SessionActivity connects it.
     */
    RemoteSession connect(Context context, Bookmark bookmark);
}
