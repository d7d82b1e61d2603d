package at.co.sytatro.remoteclient.desktop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import at.co.sytatro.remoteclient.desktop.CursorListener;
import at.co.sytatro.remoteclient.desktop.DrawableIds;
import at.co.sytatro.remoteclient.desktop.ScopeOverlay;
import at.co.sytatro.remoteclient.desktop.ScreenState;
import at.co.sytatro.remoteclient.desktop.ScreenStateListener;

import java.nio.IntBuffer;

/**
 * on screen widget displaying remote desktop with scope and pointer overlays.
 *
 */
public class DesktopWidget extends View implements CursorListener, ScreenStateListener {

    /** current check for hot spot visible */
    private boolean hotspotVisible;
    /** current check for scroll pointer visible */
    private boolean drawPointer;
    /** current screen state */
    private ScreenState screenState;
    /** paint for bitmap drawing */
    private Paint bitmapPaint;
    /** background color of bitmaps */
    private int backgroundColor;
    /** matrix used for bitmap rendering */
    private final Matrix matrix = new Matrix();
    /** used to clip the desktop image during rendering */
    private final RectF viewRect = new RectF();
    /** current cursor bitmap as received from receiver */
    private Bitmap pointerBitmap;
    /** current x position of pointer bitmap */
    private float pointerX;
    /** current y position of pointer bitmap */
    private float pointerY;
    /** x offset in bitmap of icon to align with position*/
    private int pointerHotX;
    /** y offset in bitmap of icon to align with position*/
    private int pointerHotY;
    /** current screen bitmap update in memory form */
    private IntBuffer pixelBuffer;
    /** current screen bitmap as received from receiver */
    private Bitmap bitmap;
    /** dimensions of full screen bitmap */
    private RectF bitmapBounds;
    /** does the whole screen need drawing */
    private boolean screenDirty;
    /** integer bounds of the content area shown in the scope */
    private final Rect scopeRectInt;
    /** scope overlay state */
    private ScopeOverlay scope;
    /** current state of scope; rendered if true */
    private boolean scopeVisible;
    /** used to copy the content bitmap into the scope */
    private PorterDuffXfermode xfermode;
    /** paint used to blank the scope area */
    private Paint scopePaint;
    /** drawable drawn over the scope area */
    private Drawable scopeDrawable;
    /** last current screen x touched */
    private float touchX;
    /** last current screen y touched */
    private float touchY;
    /** drawable marking the hotspot corner */
    private Drawable hotspotDrawable;
    /** current hotspot drawing x position */
    private int hotspotX;
    /** current hotspot drawing y position */
    private int hotspotY;
    /** current hotspot gravity */
    private int hotspotGravity;
    /** listener called when view size changes */
    private SizeChangedListener sizeListener;

    public DesktopWidget(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // scopeRectInt is final, so every constructor must assign it.
        scopeRectInt = new Rect();
        initResources(context);
    }

    public DesktopWidget(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        scopeRectInt = new Rect();
        initResources(context);
    }

    public DesktopWidget(final Context context) {
        super(context);
        scopeRectInt = new Rect();
        initResources(context);
    }

    private void initResources(Context context) {
        bitmapPaint = new Paint();
        bitmapPaint.setAlpha(255);
        bitmapPaint.setColor(0xFF000000);
        backgroundColor = 0xFF000000;
        scopePaint = new Paint();
        scopePaint.setStyle(Paint.Style.FILL);
        scopePaint.setColor(0xFF000000);
        scopeDrawable = getContext().getResources().getDrawable(DrawableIds.scope);
        screenState = new ScreenState(new Scroller(context));
        scope = new ScopeOverlay();
        // SRC makes the scope copy replace the pixels under it, alpha included, instead of
        // blending over the blank rectangle.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        hotspotDrawable = context.getResources().getDrawable(DrawableIds.hotspot_corner);
    }

    /* (non-Javadoc)
     * @see android.view.View#onSizeChanged(int, int, int, int)
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scope.setViewSize(w, h);
        if (sizeListener != null) {
            sizeListener.onViewSized(this, w, h);
        }
    }

    /* (non-Javadoc)
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        final int saveState = canvas.save();
        canvas.drawColor(backgroundColor);
        // While screenDirty is set, the fling is not advanced for this frame because of
        // short-circuit evaluation.
        if (screenDirty || screenState.computeScroll()) {
            awakenScrollBars();
            screenDirty = false;
        }
        final float offsetX = screenState.offsetX;
        final float offsetY = screenState.offsetY;
        final float width = screenState.viewWidth;
        final float visibleWidth = screenState.visibleWidth;
        final float visibleHeight = screenState.visibleHeight;
        // This equals screenState.scale after zoomAt, since visibleWidth = viewWidth / scale; 1000
        // / 500 gives 2.
        final float scale = width / visibleWidth;
        if (bitmap != null) {
            matrix.reset();
            // The matrix maps content point (x, y) to ((x - offsetX) * scale, (y - offsetY) *
            // scale), so offsetX lands at view x 0.
            matrix.preTranslate(-offsetX * scale, -offsetY * scale);
            matrix.preScale(scale, scale);

            // With a non-black background, the bitmap area is first filled with the paint's black,
            // so transparent pixels do not show the background.
            if (backgroundColor != 0xFF000000) {
                matrix.mapRect(viewRect, bitmapBounds);
                canvas.drawRect(viewRect, bitmapPaint);
            }
            // This excludes concurrent pixel updates only if writers lock the same bitmap object.
            synchronized (bitmap) {
                canvas.drawBitmap(bitmap, matrix, bitmapPaint);
            }
        } else if (pixelBuffer != null) {
            matrix.reset();
            matrix.preScale(scale, scale);
            canvas.concat(matrix);
            // Only the visible part of the buffer is drawn, starting at the first whole visible
            // content pixel. The canvas is scaled, so the coordinates are in content pixels.
            final int minx = Math.max(0, (int)offsetX);
            final int miny = Math.max(0, (int)offsetY);
            final int offset = miny * screenState.contentWidth + minx;
            // Two extra pixels cover partly visible pixels at both edges, bounded by the content
            // that remains.
            final float maxWidth = Math.min(visibleWidth + 2, screenState.contentWidth - minx);
            final float maxHeight = Math.min(visibleHeight + 2, screenState.contentHeight - miny);
            // With offsetX 12.5 the copy starts at column 12, drawn at x -0.5. With offsetX -20 it
            // starts at column 0, drawn at x 20.
            final float left = (minx <= 0 ? 0 : minx - offsetX);
            final float top = (miny <= 0 ? 0 : miny - offsetY);
            canvas.drawBitmap(pixelBuffer.array(), offset, screenState.contentWidth, Math.max(left, -offsetX), Math.max(top, -offsetY),
                    (int) maxWidth, (int) maxHeight, false, bitmapPaint);
        }
        // The scale is dropped so the overlay is drawn in plain view pixels.
        canvas.restoreToCount(saveState);
        if (scopeVisible) {
            // Whole pixel positions keep the scope copy aligned one to one with view pixels.
            touchX = (float) Math.floor(touchX);
            touchY = (float) Math.floor(touchY);
            scope.setPointer(touchX, touchY, screenState.toContentX(touchX), screenState.toContentY(touchY));
            scope.refresh();
            // This requests another draw of the scope area, so the scope is redrawn every frame
            // while visible.
            invalidate(scope.dirtyRect);
            // render area without pixels
            canvas.drawRect(scope.scopeRect, scopePaint);
            // render content pixels unscaled into the scope
            scopeRectInt.setEmpty();
            scope.frameRect.round(scopeRectInt);
            scope.scopeBounds.left = (float) Math.floor(scope.scopeBounds.left);
            scope.scopeBounds.top = (float) Math.floor(scope.scopeBounds.top);
            // The destination takes the rounded source size, so drawBitmap copies without scaling.
            scope.scopeBounds.right = scope.scopeBounds.left + scopeRectInt.width();
            scope.scopeBounds.bottom = scope.scopeBounds.top + scopeRectInt.height();

            // The frame is empty when the pointer lies beyond the content.
            if (scopeRectInt.height() <= 0 || scopeRectInt.width() <= 0) {
                // empty frame, nothing to copy
            } else if (bitmap != null) {
                synchronized (bitmap) {
                    // bitmapPaint is shared with the main drawing, so its transfer mode is
                    // restored afterwards.
                    final Xfermode previousXfermode = bitmapPaint.getXfermode();
                    bitmapPaint.setXfermode(xfermode);
                    canvas.drawBitmap(bitmap, scopeRectInt, scope.scopeBounds, bitmapPaint);
                    bitmapPaint.setXfermode(previousXfermode);
                }
            } else if (pixelBuffer != null) {
                // Row-major start index with stride contentWidth. For example, width 1920, top 10
                // and left 5 give 19205.
                final int top = scopeRectInt.top * screenState.contentWidth + scopeRectInt.left;
                canvas.drawBitmap(pixelBuffer.array(),
                        top, screenState.contentWidth, scope.scopeBounds.left, scope.scopeBounds.top,
                        (int) scope.frameRect.width(), (int) scope.frameRect.height(),
                        false, bitmapPaint);
            }
            // render mouse pointer
            if (pointerBitmap != null) {
                matrix.reset();
                // In the scope the pointer is drawn unscaled at the scope centre, which shows the
                // frame centre.
                final float pointerX = scope.scopeRect.left + scope.scopeRect.width() / 2;
                final float pointerY = scope.scopeRect.top + scope.scopeRect.height() / 2;
                matrix.preTranslate(pointerX - pointerHotX, pointerY - pointerHotY);
                canvas.drawBitmap(pointerBitmap, matrix, bitmapPaint);
            }

            // render scope frame
            scopeDrawable.setBounds(scope.dirtyRect);
            scopeDrawable.draw(canvas);
        } else if (pointerBitmap != null && drawPointer) {
            // render mouse pointer
            matrix.reset();
            // Outside the scope, the pointer and its hotspot offset scale with the zoom, so the
            // hotspot lands on pointerX and pointerY.
            matrix.preTranslate(pointerX - pointerHotX * screenState.scale, pointerY - pointerHotY * screenState.scale);
            matrix.preScale(screenState.scale, screenState.scale);
            canvas.drawBitmap(pointerBitmap, matrix, bitmapPaint);
        }
        if (hotspotVisible) {
            // The hotspot_corner drawable must be a BitmapDrawable, or this cast fails.
            canvas.drawBitmap(((BitmapDrawable)hotspotDrawable).getBitmap(), hotspotX, hotspotY, null);
        }

    }

    /* (non-Javadoc)
     * @see android.view.View#computeHorizontalScrollExtent()
     */
    @Override
    protected int computeHorizontalScrollExtent() {
        // ScreenState converts the default scroll range into the visible fraction and position.
        return screenState.toMiniWidth(computeHorizontalScrollRange());
    }

    /* (non-Javadoc)
     * @see android.view.View#computeHorizontalScrollOffset()
     */
    @Override
    protected int computeHorizontalScrollOffset() {
        return screenState.toMiniLeft(computeHorizontalScrollRange());
    }

    /* (non-Javadoc)
     * @see android.view.View#computeVerticalScrollExtent()
     */
    @Override
    protected int computeVerticalScrollExtent() {
        return screenState.toMiniHeight(computeVerticalScrollRange());
    }

    /* (non-Javadoc)
     * @see android.view.View#computeVerticalScrollOffset()
     */
    @Override
    protected int computeVerticalScrollOffset() {
        return screenState.toMiniTop(computeVerticalScrollRange());
    }

    /**
     * set screen state
     * @param state new state
     */
    public void setScreenState(ScreenState state) {
        this.screenState = state;
        // The widget becomes the state's only listener, replacing any earlier one.
        screenState.setListener(this);
    }

    /**
     * set background color where no remote bitmap is displayed (eg black bars).
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        this.backgroundColor = color;
        // The blank scope rectangle uses the background colour.
        scopePaint.setColor(color);
    }

    /**
     * update screen bitmap
     * @param bitmap image to set
     * @param contentWidth image width
     * @param contentHeight image height
     */
    public void setBitmap(Bitmap bitmap, int contentWidth, int contentHeight) {
        this.bitmap = bitmap;
        // Bounds come from the bitmap itself, so bitmap must not be null. The content size is
        // passed separately.
        this.bitmapBounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // set content size
        scope.setContentSize(contentWidth, contentHeight);
        invalidate();
    }

    /**
     * update screen intbuffer
     * @param buffer intbuffer
     * @param contentWidth image width
     * @param contentHeight image height
     */
    public void setBitmap(IntBuffer buffer, int contentWidth, int contentHeight) {
        this.pixelBuffer = buffer;
        // set content size
        scope.setContentSize(contentWidth, contentHeight);
        invalidate();
    }

    /**
     * clear current screen bitmap and pixel buffer
     */
    public void clearBitmaps() {
        // This does not redraw; the next draw shows only the background.
        this.bitmap = null;
        this.pixelBuffer = null;
    }

    /* (non-Javadoc)
     * @see at.co.sytatro.remoteclient.desktop.ScreenStateListener#onScreenStateChanged(at.co.sytatro.remoteclient.desktop.ScreenState)
     */
    @Override
    public void onScreenStateChanged(ScreenState screenState) {
        screenDirty = true;
        // postInvalidate lets this be called from any thread.
        postInvalidate();
    }

    /**
     * enable/disable bitmap filtering.
     * @param enabled true: filtering enabled.
     */
    public void setFiltering(boolean enabled) {
        bitmapPaint.setFilterBitmap(enabled);
        scopeDrawable.setFilterBitmap(enabled);
    }

    /**
     * set scope state. settings used by overlay.
     * @param state current scope settings
     */
    public void setScopeState(ScopeOverlay state) {
        this.scope = state;
    }

    /**
     * show scope at specific screen coordinates
     * @param x x position in screen pixels
     * @param y y position in screen pixels
     */
    public void showScopeAt(float x, float y) {
        this.touchX = x;
        this.touchY = y;
        scopeVisible = true;
        // The old scope area is invalidated before moving and the new area after it, so no stale
        // pixels remain.
        invalidate(scope.dirtyRect);
        scope.movePointer(x, y);
        scope.updateScope();
        invalidate(scope.dirtyRect);
    }

    /**
     * hide current scope rendering
     */
    public void hideScope() {
        scopeVisible = false;
        invalidate();
    }

    /**
     * @param listener listener for size change
     */
    public void setOnSizeChangedListener(SizeChangedListener listener) {
        this.sizeListener = listener;
    }

    /* (non-Javadoc)
     * @see at.co.sytatro.remoteclient.desktop.CursorListener#onCursorChanged(android.graphics.Bitmap, int, int)
     */
    @Override
    public void onCursorChanged(Bitmap bitmap, int hotspotX, int hotspotY) {
        // The old pointer area is invalidated before replacing the cursor and the new area after
        // it.
        invalidatePointer();
        this.pointerBitmap = bitmap;
        this.pointerHotX = hotspotX;
        this.pointerHotY = hotspotY;
        invalidatePointer();
    }

    /**
     * set position of mouse cursor; needs cursor bitmap
     * @param x x position of pointer. compensated by hotspot x
     * @param y y position of pointer. compensated by hotspot y
     */
    public void setPointerPosition(float x, float y) {
        if (drawPointer) {
            invalidatePointer();
        }
        pointerX = x;
        pointerY = y;
        if (drawPointer) {
            invalidatePointer();
        }
    }

    /**
     * set drawing of scroll cursor to visible or not
     * @param draw false: pointer hidden; true: shown (use setPointerPosition)
     */
    public void setDrawPointer(boolean draw) {
        this.drawPointer = draw;
    }

    /**
     * invalidate visible scroll pointer bitmap
     */
    private void invalidatePointer() {
        if (pointerBitmap != null) {
            float widthF = pointerBitmap.getWidth();
            widthF *= screenState.scale;
            int width = (int) widthF;
            // The extra 2 pixels cover truncation of the scaled size and position.
            width += 2;
            float heightF = pointerBitmap.getHeight();
            heightF *= screenState.scale;
            int height = (int) heightF;
            height += 2;
            int left = (int) (pointerX - pointerHotX * screenState.scale);
            int top = (int) (pointerY - pointerHotY * screenState.scale);
            postInvalidate(left, top, left + width, top + height);
        }

    }

    /**
     * set hotspot drawing position
     * @param gravity gravity of renderd hotspot
     * @param x hotspot x coordinate, will be adjusted by hotspot width according to gravity
     * @param y hotspot y coordinate, will be adjusted by hotspot height according to gravity
     * @param visible true: show hotspot
     */
    public void setHotspot(int gravity, int x, int y, boolean visible) {
        hotspotGravity = gravity;
        hotspotVisible = visible;
        // When gravity shares a bit with 5, x is the left edge of the hotspot; otherwise the
        // drawable ends at x.
        if ((hotspotGravity & 5) != 0) {
            hotspotX = x;
        } else {
            hotspotX = x - hotspotDrawable.getIntrinsicWidth();
        }
        // Likewise with 3: either y is the top edge, or the drawable ends at y.
        if ((hotspotGravity & 3) != 0) {
            hotspotY = y;
        } else {
            hotspotY = y - hotspotDrawable.getIntrinsicHeight();
        }
        invalidate();
    }

}
