package at.co.sytatro.remoteclient.desktop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText subclass forwarding key event to given KeyEventHandler
 */
public class ForwardEditText extends EditText {

	/** key listener */
	private KeyEventHandler listener;

	public ForwardEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocus();
	}

	public ForwardEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocus();
	}

	public ForwardEditText(Context context) {
		super(context);
		setFocus();
	}

	/**
	 * Focusable in touch mode, so a tap gives it focus and it receives key events.
	 */
	private void setFocus() {
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/* (non-Javadoc)
	 * @see android.view.View#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The handler sees the key first with true for down. Returning true consumes it; otherwise
		// EditText handles it normally.
		if (listener != null && listener.onKeyEvent(keyCode, event, true)) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key up is passed on with false, and is likewise consumed only when the handler returns
		// true.
		if (listener != null && listener.onKeyEvent(keyCode, event, false)) {
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	/**
	 * set key listener to forward key events
	 * @param listener key listener
	 */
	public void setKeyInputListener(KeyEventHandler listener) {
		this.listener = listener;
	}

}
