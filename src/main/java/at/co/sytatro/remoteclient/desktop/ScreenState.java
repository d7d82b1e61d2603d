package at.co.sytatro.remoteclient.desktop;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.Scroller;

/**
 * Saves the current screen state, eg scroll position, zoom etc.
 */
public class ScreenState {
    /** number of visible pixels horizontally */
    public float visibleWidth;
    /** number of visible pixels vertically */
    public float visibleHeight;
    /** picture width */
    public int contentWidth = 1;
    /** picture height */
    public int contentHeight = 1;
    /** current zoom */
    public float scale = 1.0f;
    /** top left X position */
    public float offsetX;
    /** top left Y position */
    public float offsetY;
    /** overscroll margin for both axes */
    public int overscroll = 0;
    /** prevents scrolling */
    public boolean locked;

    /**
     * Lower zoom bound used by zoomAt. It is set by zoomToFit and is 0 until then.
     */
    public float minScale;
    /** view width */
    public int viewWidth;
    /** view height */
    public int viewHeight;
    /**
     * Extra vertical scroll range, so content can be scrolled out from under a panel of this
     * height.
     */
    public int panelHeight;

    /**
     * Fling source. Offsets only change when computeScroll is called.
     */
    private final Scroller scroller;

    private int flingStartY;
    private int flingStartX;
    private ScreenStateListener listener;
    private boolean drawDeferred;
    private final Rect dirtyRect;

    public ScreenState(Scroller scroller) {
        this.scroller = scroller;
        this.dirtyRect = new Rect();
    }

    /**
     * scroll visible area in X direction
     * 
     * @param scrollX distance to scroll
     * @return part of the distance that could not be scrolled
     */
    public float clampX(float scrollX) {
        if (!locked) {
            // Scroll distances are in view pixels and offsets in content pixels. For example, with
            // scale 2, a scroll of 100, offset 0 and a maximum offset of 30, the offset becomes 30
            // and 40 view pixels are returned.
            float resultX = offsetX + scrollX / scale;
            offsetX = Math.max(-overscroll, Math.min(resultX, maxOffsetX()));
            final float remainingX = (resultX - offsetX) * scale;
            // The listener is only told when at least part of the distance was consumed.
            if (remainingX != scrollX && (listener != null))
                listener.onScreenStateChanged(this);
            scrollX = remainingX;
        }
        return scrollX;
    }

    /** scroll visible area in Y direction
     * @param scrollY y scroll
     * @return part of the distance that could not be scrolled
     */
    public float clampY(float scrollY) {
        if (!locked) {
            float resultY = offsetY + scrollY / scale;
            offsetY = Math.max(-overscroll, Math.min(resultY, maxOffsetY()));
            final float remainingY = (resultY - offsetY) * scale;
            if (remainingY != scrollY && (listener != null))
                listener.onScreenStateChanged(this);
            scrollY = remainingY;
        }
        return scrollY;
    }

    /** scroll visible area
     * @param scrollX x scroll
     * @param scrollY y scroll
     */
    public void scrollBy(float scrollX, float scrollY) {
        if (!locked) {
            offsetX += scrollX / scale;
            offsetY += scrollY / scale;
            offsetX = Math.max(-overscroll, Math.min(offsetX, maxOffsetX()));
            offsetY = Math.max(-overscroll, Math.min(offsetY, maxOffsetY()));
            if (listener != null)
                listener.onScreenStateChanged(this);
        }
    }

    /** scroll: fling
     * @param velocityX  velocity x
     * @param velocityY y velocity
     */
    public void fling(float velocityX, float velocityY) {
        if (!locked) {
            // The fling starts at the origin with unbounded limits. computeScroll applies only the
            // per-frame deltas and does the clamping itself.
            flingStartX = 0;
            flingStartY = 0;
            // Velocities are negated because the content moves opposite to the finger.
            scroller.fling(0, 0, -(int) velocityX, -(int) velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE,
                    Integer.MIN_VALUE, Integer.MAX_VALUE);
            if (listener != null)
                listener.onScreenStateChanged(this);
        }
    }

    /**
     * change zoom factor and keep the given view point in place
     * @param centerX x position in view pixels
     * @param centerY y position in view pixels
     * @param scaleDelta relative change of the zoom factor
     */
    public void zoomAt(float centerX, float centerY, float scaleDelta) {
        if (!locked) {
            scale *= 1 + scaleDelta;
            // The zoom factor stays within [minScale, 10].
            scale = Math.min(10.0f, Math.max(scale, minScale));
            final float previousWidth = visibleWidth;
            final float previousHeight = visibleHeight;
            visibleWidth = viewWidth;
            visibleHeight = viewHeight;
            // This makes visibleWidth equal viewWidth / scale; for example, a 1000 pixel view at
            // scale 2 shows 500 content pixels.
            final float widthDelta = (visibleWidth * 0.5f - (visibleWidth * 0.5f) / scale) * 2;
            final float heightDelta = (visibleHeight * 0.5f - (visibleHeight * 0.5f) / scale) * 2;
            visibleWidth -= widthDelta;
            visibleHeight -= heightDelta;
            final float correctionX = visibleWidth - previousWidth;
            final float correctionY = visibleHeight - previousHeight;
            // The change in visible size is split by the anchor's relative position, so the
            // content point under the anchor stays put. For example, going from 1000 to 500
            // visible with the anchor at 250 of 1000 adds 125 to offsetX.
            offsetX += -correctionX * centerX / viewWidth;
            offsetY += -correctionY * centerY / viewHeight;
            offsetX = Math.max(-overscroll, Math.min(offsetX, maxOffsetX()));
            offsetY = Math.max(-overscroll, Math.min(offsetY, maxOffsetY()));
            if (listener != null)
                listener.onScreenStateChanged(this);
        }
    }

    private float maxOffsetY() {
        // If the content is smaller than the visible area, this falls below -overscroll, and the
        // outer Math.max pins the offset at -overscroll.
        return contentHeight + overscroll + panelHeight - visibleHeight;
    }

    private float maxOffsetX() {
        return contentWidth + overscroll - visibleWidth;
    }

    /** abort current scroll animation */
    public void stopScroll() {
        scroller.abortAnimation();
    }

    /** update current scroll animation applied to offsets
     * @return returns current fling state
     */
    public boolean computeScroll() {
        final boolean currentlyScrolling;
        // The fling is advanced here; the result is true while it is still running.
        if (currentlyScrolling = scroller.computeScrollOffset()) {
            final int currentX = scroller.getCurrX();
            final int currentY = scroller.getCurrY();
            // The scroller reports absolute positions from the fling origin, so only the change
            // since the previous frame is applied.
            final int dx = currentX - flingStartX;
            final int dy = currentY - flingStartY;
            flingStartX = currentX;
            flingStartY = currentY;

            offsetX += dx / scale;
            offsetY += dy / scale;
            offsetX = Math.max(-overscroll, Math.min(offsetX, maxOffsetX()));
            offsetY = Math.max(-overscroll, Math.min(offsetY, maxOffsetY()));
        }
        return currentlyScrolling;
    }

    /** zoom so that an area of the given size fits into the view */
    public void fitToSize(int width, int height) {
        // Scale is reset to 1 so that the relative delta lands exactly on zoomToFit, still subject
        // to the clamp. The lock is lifted for the call and then restored.
        scale = 1;
        float zoomToFit = Math.min(viewWidth / (float) width, viewHeight / (float) height);
        final boolean l = this.locked;
        this.locked = false;
        zoomAt(0, 0, zoomToFit - 1);
        this.locked = l;
    }

    /** zoom the content to fit the view */
    public void zoomToFit(boolean allowUpscale) {
        // minScale makes the whole content fit; maxScale fills the view along one axis. For a
        // 1000x600 view and 2000x600 content they are 0.5 and 1.0.
        minScale = Math.min((float) viewWidth / contentWidth, (float) viewHeight / contentHeight);
        float maxScale = Math.max(viewWidth / (float) contentWidth, viewHeight / (float) contentHeight);
        // Without upscaling, the current zoom is kept, but never below minScale.
        float fitMaxScale = (allowUpscale || scale == 0) ? maxScale : Math.max(minScale, scale);
        scale = 1;
        final boolean l = this.locked;
        this.locked = false;
        // Anchored at the top centre of the view.
        zoomAt(viewWidth / 2.0f, 0, fitMaxScale - 1);
        this.locked = l;
    }

    /** 
     * @param viewX screen X position
     * @return picture's x coordinate
     */
    public int toContentX(float viewX) {
        // The cast truncates toward zero, so an offset of -0.5 maps to 0 rather than -1.
        return (int) (offsetX + viewX / scale);
    }

    /** 
     * @param viewY screen Y position
     * @return picture's y coordinate
     */
    public int toContentY(float viewY) {
        return (int) (offsetY + viewY / scale);
    }

    /** set listener to monitor screen state changes */
    public void setListener(ScreenStateListener listener) {
        this.listener = listener;
    }

    /** 
     * @param width width to emulate
     * @return calculates visible frame width
     */
    public int toMiniWidth(int width) {
        return Math.round(width * viewWidth / ((contentWidth + overscroll * 2) * scale));
    }

    /** 
     * @param height height to emulate
     * @return calculates visible frame height
     */
    public int toMiniHeight(int height) {
        return Math.round(height * viewHeight / ((contentHeight + overscroll * 2 + panelHeight) * scale));
    }

    /** 
     * @param width width to emulate
     * @return calculates visible frame position 
     */
    public int toMiniLeft(int width) {
        return Math.round((offsetX + overscroll) * width / (contentWidth + overscroll * 2));
    }

    /** 
     * @param height height to emulate
     * @return calculates visible frame position 
     */
    public int toMiniTop(int height) {
        return Math.round((offsetY + overscroll) * height / (contentHeight + overscroll * 2 + panelHeight));
    }

    public void showPanel() {
        // The panel is a third of the view height in portrait and half in landscape.
        panelHeight = viewHeight / (viewWidth < viewHeight ? 3 : 2);
    }

    public void hidePanel() {
        panelHeight = 0;
    }

    public void invalidateRegion(final View view, final int screenX, final int screenY, final int regionWidth,
            final int regionHeight) {
        // Converts the content region to view pixels; the +1 below covers the pixel lost to
        // truncation.
        final int startX = (int) ((screenX - offsetX) * scale);
        final int endX = (int) (startX + regionWidth * scale);
        final int startY = (int) ((screenY - offsetY) * scale);
        final int endY = (int) (startY + regionHeight * scale);

        if (drawDeferred) {
            // While deferred, regions are only collected; they are posted as one union when
            // deferral ends.
            dirtyRect.union(startX, startY, endX + 1, endY + 1);
        } else {
            view.postInvalidate(startX, startY, endX + 1, endY + 1);
        }
    }

    public void setDeferred(final Handler handler, final View view, final boolean deferred) {
        this.drawDeferred = deferred;
        if (deferred) {
            // Starting a deferral discards any previously collected area.
            dirtyRect.setEmpty();
        } else {
            view.postInvalidate(dirtyRect.left, dirtyRect.top, dirtyRect.right, dirtyRect.bottom);
        }
    }
}
