package at.co.sytatro.remoteclient.desktop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * helper view notifying a listener when its layout bounds change
 */
public class LayoutHelperView extends View {

    /** listener called when layout changes */
    LayoutChangedListener layoutListener;

    /**
     * Last bounds reported. They start at zero, so a first layout at 0,0,0,0 never notifies.
     */
    private int layoutLeft;
    private int layoutTop;
    private int layoutRight;
    private int layoutBottom;

    public LayoutHelperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutHelperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LayoutHelperView(Context context) {
        super(context);
    }

    /* (non-Javadoc)
     * @see android.view.View#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The listener is called only when the bounds actually differ from the last ones seen,
        // whatever the changed flag says.
        if (layoutLeft != left || layoutTop != top || layoutRight != right || layoutBottom != bottom) {
            if (layoutListener != null) {
                layoutListener.onLayoutChanged(this);
            }
            // The new bounds are stored after the listener is called.
            layoutLeft = left;
            layoutTop = top;
            layoutRight = right;
            layoutBottom = bottom;
        }
    }

    /**
     * @param listener listener to be notified about layout update
     */
    public void setOnLayoutChangedListener(LayoutChangedListener listener) {
        this.layoutListener = listener;
    }
}
