/*
 * Computes where a scope box sits in view coordinates around a pointer, and which content-pixel
 * frame it covers. Setters store the view size (from which the box size is derived), the content
 * size, and the pointer in both view and content coordinates. refresh then places the box with
 * updateScope and clips the frame with clampFrame. Callers read the public rectangles after each
 * refresh.
 */
package at.co.sytatro.remoteclient.desktop;

import android.graphics.Rect;
import android.graphics.RectF;

public class ScopeOverlay {

	/**
	 * pointerX and pointerY are view coordinates; screenX and screenY are the matching content
	 * coordinates.
	 */
	private float pointerX;
	private float pointerY;
	private int screenX;
	private int screenY;
	private float viewWidth;
	private float viewHeight;
	private int contentWidth;
	private int contentHeight;

	/**
	 * These are derived in setViewSize and stay zero until it is called, so every rectangle
	 * collapses onto the pointer before then.
	 */
	private float scopeWidth;
	private float scopeHeight;
	private boolean flipped;
	/**
	 * scopeRect is the placed box, and clampFrame leaves it untouched; scopeBounds is the same box
	 * trimmed on each side where frameRect was cut at a content edge; dirtyRect is scopeRect grown
	 * by 16 pixels.
	 */
	public final RectF scopeRect = new RectF();
	public final RectF scopeBounds = new RectF();
	public final RectF frameRect = new RectF();
	public final Rect dirtyRect = new Rect();

	public void updateScope() {
		scopeBounds.left = pointerX - scopeWidth / 2;
		scopeBounds.right = scopeBounds.left + scopeWidth;
		// The box sits above the pointer, with a gap of 0.2 box heights between its bottom and the
		// pointer.
		scopeBounds.top = pointerY - scopeHeight * 1.2f;
		scopeBounds.bottom = pointerY - scopeHeight * 0.2f;
		if (scopeBounds.top < scopeHeight * 0.2f) {
			// Moving down 1.6 heights puts the top 0.4 heights below the pointer; with pointerY 50
			// and height 100, top -70 becomes 90. It also moves a third of the width right if
			// flipped, otherwise left.
			scopeBounds.offset((this.flipped ? 1.0f : -1.0f) * (scopeWidth / 3), scopeHeight * 1.6f);

		} else if (scopeBounds.bottom >= viewHeight - scopeHeight * 0.2f) {
			scopeBounds.offset(0, viewHeight - scopeHeight * 0.2f - scopeBounds.bottom);
		}
		// This runs after the vertical step, so it can undo part of that sideways shift to keep a
		// 0.2-width margin.
		if (scopeBounds.left < scopeWidth * 0.2f) {
			scopeBounds.offset(scopeWidth * 0.2f - scopeBounds.left, 0);
		} else if (scopeBounds.right >= viewWidth - scopeWidth * 0.2f) {
			scopeBounds.offset(viewWidth - scopeWidth * 0.2f - scopeBounds.right, 0);
		}
		scopeRect.set(scopeBounds);
		dirtyRect.set((int) scopeRect.left - 16, (int) scopeRect.top - 16, (int) scopeRect.right + 16,
				(int) scopeRect.bottom + 16);
	}

	/**
	 * clamp frame rect
	 */
	private void clampFrame() {
		// With screenX 10 and width 100, the frame -40..60 becomes 0..60 and scopeBounds.left
		// grows by 40, so both keep a width of 60.
		frameRect.left = screenX - scopeWidth / 2;
		frameRect.right = frameRect.left + scopeWidth;
		frameRect.top = screenY - scopeHeight / 2;
		frameRect.bottom = frameRect.top + scopeHeight;
		if (frameRect.left < 0) {
			scopeBounds.left = scopeBounds.left - frameRect.left;
			frameRect.right = frameRect.right + frameRect.left;
			frameRect.offset(-frameRect.left, 0);
		} else if (frameRect.right > contentWidth) {
			float delta = frameRect.right - contentWidth;
			scopeBounds.right = scopeBounds.right - delta;
			frameRect.right = frameRect.right - delta;
		}
		if (frameRect.top < 0) {
			scopeBounds.top = scopeBounds.top - frameRect.top;
			frameRect.bottom = frameRect.bottom + frameRect.top;
			frameRect.offset(0, -frameRect.top);
		} else if (frameRect.bottom > contentHeight) {
			float delta = frameRect.bottom - contentHeight;
			scopeBounds.bottom = scopeBounds.bottom - delta;
			frameRect.bottom = frameRect.bottom - delta;
		}
	}

	/**
	 * recompute scope and frame rectangles
	 */
	public void refresh() {
		// The order matters: updateScope rebuilds scopeBounds from scratch, and clampFrame then
		// trims it.
		updateScope();
		clampFrame();
	}

	/**
	 * set width and height of view
	 * 
	 * @param width width in pixels
	 * @param height height in pixels
	 */
	public void setViewSize(int width, int height) {
		this.viewWidth = width;
		this.viewHeight = height;
		// For a 1000x600 view: 600 / 2.5 = 240 wide and 600 / 3.3 ≈ 182 high.
		final float scopeSize = Math.min(viewWidth, viewHeight);
		scopeWidth = scopeSize / 2.5f;
		scopeHeight = scopeSize / 3.3f;
	}

	/**
	 * set content size
	 * 
	 * @param width width in pixels
	 * @param height height in pixels
	 */
	public void setContentSize(int width, int height) {
		this.contentWidth = width;
		this.contentHeight = height;
	}

	/**
	 * flip the scope: shift it to the other side when it is moved below the pointer
	 */
	public void setFlipped() {
		// Nothing here clears this flag.
		this.flipped = true;
	}

	/**
	 * set the pointer position
	 */
	public void setPointer(float viewX, float viewY, int contentX, int contentY) {
		this.pointerX = viewX;
		this.pointerY = viewY;
		this.screenX = contentX;
		this.screenY = contentY;

	}

	/**
	 * update the pointer position. needs update to be called
	 */
	public void movePointer(float viewX, float viewY) {
		// The content coordinates and all rectangles stay stale until updateScope or refresh runs.
		pointerX = viewX;
		pointerY = viewY;
	}
}
