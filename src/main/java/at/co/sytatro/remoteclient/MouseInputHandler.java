package at.co.sytatro.remoteclient;

import at.co.sytatro.touch.GestureMode;
import at.co.sytatro.touch.Viewport;

/**
 * Turns the gestures of the session's controller into mouse actions on the remote desktop and
 * into panning, zooming and the scope on the local view. Positions come in view pixels; the
 * session turns them into desktop pixels.
 */
class MouseInputHandler implements Viewport {

    /** Pointer flags of the RDP protocol, as the engine sends them. */
    static final int PTR_FLAGS_WHEEL_NEGATIVE = 0x0100;
    static final int PTR_FLAGS_WHEEL = 0x0200;
    static final int PTR_FLAGS_HWHEEL = 0x0400;
    static final int PTR_FLAGS_MOVE = 0x0800;
    static final int PTR_FLAGS_BUTTON1 = 0x1000;
    static final int PTR_FLAGS_BUTTON2 = 0x2000;

    /** Part of half the view that the pointer of pointer mode may move before the desktop scrolls. */
    private static final float POINTER_MARGIN = 0.8f;

    final RemoteSession session;

    private int primaryButton = PTR_FLAGS_BUTTON1;
    private int secondaryButton = PTR_FLAGS_BUTTON2;
    /**
     * The pointer flags of the action being sent. Between actions it holds the button that the
     * back key of a mouse presses: the secondary one.
     */
    int pointerFlags = secondaryButton;

    private boolean scopeShown;
    /** A corner hotspot holds the primary button down. */
    private boolean cornerHeld;

    MouseInputHandler(RemoteSession session) {
        this.session = session;
    }

    /**
     * Swaps the buttons, for left-handed mice: a tap clicks the right button, a second finger the
     * left one.
     */
    void swapButtons() {
        primaryButton = PTR_FLAGS_BUTTON2;
        secondaryButton = PTR_FLAGS_BUTTON1;
        pointerFlags = secondaryButton;
    }

    private void send(float x, float y, int flags, boolean down) {
        session.pointerX = x;
        session.pointerY = y;
        pointerFlags = flags;
        session.sendMouseAction(down);
        pointerFlags = secondaryButton;
    }

    private void showScope(float x, float y) {
        RemoteSessionView view = session.activity;
        if (view != null) {
            scopeShown = true;
            view.showScope(x, y);
        }
    }

    private void hideScope() {
        RemoteSessionView view = session.activity;
        if (scopeShown && view != null) {
            view.hideScope();
        }
        scopeShown = false;
    }

    @Override
    public void showScopeAt(float x, float y) {
        showScope(x, y);
    }

    @Override
    public void pressPrimary(float x, float y) {
        moveTo(x, y);
        if (!cornerHeld) {
            session.playTapSound();
            RemoteSessionView view = session.activity;
            if (view != null) {
                view.clearTextInput();
            }
            send(x, y, primaryButton, true);
        }
    }

    @Override
    public void releasePrimary(float x, float y) {
        moveTo(x, y);
        if (!cornerHeld) {
            send(x, y, primaryButton, false);
        }
    }

    @Override
    public void pressSecondary(float x, float y) {
        moveTo(x, y);
        session.playTapSound();
        send(x, y, secondaryButton, true);
    }

    @Override
    public void releaseSecondary(float x, float y) {
        moveTo(x, y);
        send(x, y, secondaryButton, false);
    }

    /**
     * A touch right after a two-finger tap: the secondary button is clicked at the pointer at
     * once.
     */
    @Override
    public void clickSecondary() {
        session.playTapSound();
        send(session.pointerX, session.pointerY, secondaryButton, true);
        send(session.pointerX, session.pointerY, secondaryButton, false);
    }

    @Override
    public void moveTo(float x, float y) {
        send(x, y, PTR_FLAGS_MOVE, false);
        RemoteSessionView view = session.activity;
        if (view != null && session.touchHandler.getMode() == GestureMode.POINTER) {
            view.setViewOffset(x, y);
        }
        if (scopeShown) {
            showScope(x, y);
        }
    }

    @Override
    public void hoverAt(float x, float y) {
        moveTo(x, y);
    }

    /**
     * Wheel steps at a view point: dy up (positive) or down, dx right (positive) or left.
     */
    @Override
    public void scrollWithOffset(float x, float y, int dx, int dy) {
        moveTo(x, y);
        if (dy != 0) {
            send(x, y, PTR_FLAGS_WHEEL | (Math.max(-255, Math.min(255, dy)) & 0x1ff), false);
        }
        if (dx != 0) {
            send(x, y, PTR_FLAGS_HWHEEL | (Math.max(-255, Math.min(255, dx)) & 0x1ff), false);
        }
    }

    /** One-finger drag: the desktop moves with the finger. */
    @Override
    public void dragBy(float dx, float dy) {
        session.scroller.scrollBy(dx, dy);
    }

    /** The finger left the desktop with this velocity (pixels per second): the desktop flings on. */
    @Override
    public void fling(float velocityX, float velocityY) {
        session.scroller.fling(velocityX, velocityY);
    }

    @Override
    public void zoomAt(float x, float y, float factor) {
        session.scroller.zoomAt(x, y, factor);
    }

    /**
     * Pointer mode keeps the pointer inside the middle of the view: what goes beyond scrolls the
     * desktop, and only at the desktop's edge does the pointer move on.
     */
    @Override
    public float edgeOffsetX(float offset) {
        float max = session.scroller.viewWidth * 0.5f * POINTER_MARGIN;
        if (Math.abs(offset) <= max) {
            return offset;
        }
        float limit = Math.signum(offset) * max;
        return limit + session.scroller.clampX(offset - limit);
    }

    @Override
    public float edgeOffsetY(float offset) {
        float max = session.scroller.viewHeight * 0.5f * POINTER_MARGIN;
        if (Math.abs(offset) <= max) {
            return offset;
        }
        float limit = Math.signum(offset) * max;
        return limit + session.scroller.clampY(offset - limit);
    }

    /** In scope mode a drag shows the scope at the finger. */
    @Override
    public void startDrag() {
        if (session.touchHandler.getMode() == GestureMode.SCOPE) {
            showScope(session.touchHandler.getFocusX(), session.touchHandler.getFocusY());
        }
    }

    @Override
    public void stopDrag() {
        hideScope();
    }

    @Override
    public void finishGesture() {
        hideScope();
    }

    /**
     * A corner hotspot was touched (active) or let go: it is shown while it holds the primary
     * button down at the pointer.
     */
    @Override
    public void setCornerActive(int corner, int x, int y, boolean active) {
        RemoteSessionView view = session.activity;
        if (view != null) {
            view.showCornerHotspot(corner, x, y, active);
        }
        if (active != cornerHeld) {
            cornerHeld = active;
            send(session.pointerX, session.pointerY, primaryButton, active);
        }
    }

    /** Three-finger tap: the keyboard panel. */
    @Override
    public void threeFingerTap() {
        RemoteSessionView view = session.activity;
        if (view != null) {
            view.toggleKeyboardPanel();
        }
    }

    /** Three-finger swipe to the right: the utility bar. */
    @Override
    public void threeFingerSwipeRight() {
        RemoteSessionView view = session.activity;
        if (view != null) {
            view.toggleUtilityBar();
        }
    }

    /** Three-finger swipe down: utility bar and keyboard panel together. */
    @Override
    public void threeFingerSwipeDown() {
        RemoteSessionView view = session.activity;
        if (view != null) {
            view.toggleUtilityBarAndKeyboard();
        }
    }
}
