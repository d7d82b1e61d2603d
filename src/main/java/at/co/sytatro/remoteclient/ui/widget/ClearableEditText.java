/*
 * Text field that shows a clear icon at its right end and empties itself when that icon is tapped.
 * updateClearIcon puts the icon in the right compound slot only while the text is non-empty, and
 * the tap check in onTouchEvent reads that same slot.
 */
package at.co.sytatro.remoteclient.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import at.co.sytatro.remoteclient.resources.DrawableIds;
import at.co.sytatro.remoteclient.util.DensityUtils;

public class ClearableEditText extends EditText {

    private Drawable clearIcon;
    /**
     * This is created in the field initializer, so it already exists when a constructor calls
     * init.
     */
    private final TextWatcher textWatcher = new ClearTextWatcher(this);

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public boolean onTouchEvent(MotionEvent motionevent) {
        Drawable adrawable[] = getCompoundDrawables();
        Drawable drawable = adrawable[2];
        // A tap counts when it lifts to the right of the icon's left edge. Width 300, right
        // padding 10, icon 24 and drawable padding 12 give 254, so a lift at x 260 clears the
        // text. The event still goes on to super.
        if (motionevent.getAction() == MotionEvent.ACTION_UP && drawable != null && (float) (getWidth() - getPaddingRight() - drawable.getIntrinsicWidth() - getCompoundDrawablePadding()) < motionevent.getX()) {
            setText("");
        }
        return super.onTouchEvent(motionevent);
    }

    private void init() {
        clearIcon = getResources().getDrawable(DrawableIds.ic_textfield_clear);
        // Bounds must be set here because setCompoundDrawables draws with the drawable's own
        // bounds.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setCompoundDrawablePadding((int) DensityUtils.dpToPx(8F, getContext()));
        addTextChangedListener(textWatcher);
        // Applies the icon for any initial text.
        updateClearIcon();
    }

    final void updateClearIcon() {
        Drawable aint[] = getCompoundDrawables();
        boolean flag;
        if (getText().toString().equals("")) {
            flag = true;
        } else {
            flag = false;
        }
        android.graphics.drawable.Drawable drawable;
        if (flag) {
            drawable = null;
        } else {
            drawable = clearIcon;
        }
        // The left, top and bottom drawables are kept; only the right slot changes.
        setCompoundDrawables(aint[0], aint[1], drawable, aint[3]);
    }
}
