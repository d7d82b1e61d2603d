/*
 * Declares the display side of a remote session. The session pushes frames into it, either as a
 * Bitmap or as an IntBuffer of pixels together with the full desktop size, along with cursor
 * images, protocol states and RemoteApp lists. It also drives the view's panels, scope, hotspots
 * and dialogs. SessionCallback reads the view from the session's activity field, and a null field
 * there means no screen is attached.
 */
package at.co.sytatro.remoteclient;

import android.graphics.Bitmap;
import android.view.View;

import at.co.sytatro.protocols.rdp.RdpConnectionCallback.ProtocolState;

import java.nio.IntBuffer;
import java.util.List;

/**
 * The screen a RemoteSession draws on and reports to (SessionActivity). Its methods are called on
 * the main thread.
 */
public interface RemoteSessionView {
    void drawBitmap(Bitmap bitmap, int fullWidth, int fullHeight);

    void drawPixelBuffer(IntBuffer pixelBuffer, int fullWidth, int fullHeight);

    /**
     * The Android view behind this screen. SessionCallback.frameUpdated hands it to the scroller
     * so that each changed desktop region is invalidated.
     */
    View getView();

    /**
     * Called by SessionCallback on the session's handler, after every SessionStateListener has
     * been told of the same state.
     */
    void showProtocolState(ProtocolState state);

    /** The mouse mode: 0 scope, 1 pointer, 2 draw. */
    void setMouseMode(int mode);

    /** Where the pointer of pointer mode is drawn, in view pixels. */
    void setViewOffset(float x, float y);

    /** Toggles the soft keyboard panel. */
    void toggleKeyboardPanel();

    /** Toggles the utility bar. */
    void toggleUtilityBar();

    /** Toggles the utility bar and the keyboard panel together. */
    void toggleUtilityBarAndKeyboard();

    /** Clears the text input, so that typing starts afresh. */
    void clearTextInput();

    float getDensity();

    /**
     * hotX and hotY locate the cursor's hot spot inside the cursor bitmap.
     */
    void drawCursor(Bitmap cursor, int hotX, int hotY);

    /** Shows the scope magnifier at this view point. */
    void showScope(float x, float y);

    /** Hides the scope magnifier. */
    void hideScope();

    /** Opens the help of the current mouse mode. */
    void showMouseModeHelp();

    /** Shows (visible true) or hides the hotspot of the corner given by its bit (1, 2, 4, 8). */
    void showCornerHotspot(int corner, int x, int y, boolean visible);

    /** Shows or dismisses the idle dialog. */
    void setIdleDialogVisible(boolean visible);

    /** Shows the popup of the RemoteApp windows (RailWindowInfo). */
    void showRailWindows(List windows);

    /** Shows the popup of the RemoteApp programs (BookmarkItem). */
    void showRailPrograms(List programs);

    /** Back was pressed: a second press soon after disconnects. */
    void confirmBackPress();

    /** The session is ending: shows the disconnect progress. */
    void showDisconnecting();

    boolean isFinishing();
}
