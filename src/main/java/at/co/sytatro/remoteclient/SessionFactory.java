package at.co.sytatro.remoteclient;

import android.content.Context;

import at.co.sytatro.remoteclient.bookmark.Bookmark;

/**
 * Hands out the remote session. SessionManager implements it, and one SessionManager instance is
 * bound under both types.
 */
public interface SessionFactory {

    /**
     * True while a session is held that has not yet reported Disconnected.
     */
    boolean hasActiveConnection();

    /**
     * The session held, or null.
     */
    RemoteSession getActiveSession();

    /**
     * The held session when it belongs to the bookmark (same id), else null.
     */
    RemoteSession getSession(Bookmark bookmark);

    /**
     * Prepares a session for the bookmark and holds it as the active one; the caller sets its
     * credentials, and SessionActivity connects it.
     */
    RemoteSession connect(Context context, Bookmark bookmark);
}
