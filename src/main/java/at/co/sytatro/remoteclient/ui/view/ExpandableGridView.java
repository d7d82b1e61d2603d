/*
 * Grid that, while expanded, measures itself at the full height of all its rows and does not
 * scroll itself, so the whole grid is laid out at once.
 */
package at.co.sytatro.remoteclient.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandableGridView extends GridView {

    /**
     * This is true from construction; false falls back to normal GridView measuring with the
     * parent's height spec.
     */
    private boolean expanded;

    private void init() {
        expanded = true;
        // The touch listener swallows move gestures.
        setOnTouchListener(new GridTouchListener(this));
    }

    public ExpandableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableGridView(Context context) {
        super(context);
        init();
    }

    public void setExpanded(boolean flag) {
        expanded = flag;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // measure with the largest AT_MOST height so every row is laid out
            int expandSpec = android.view.View.MeasureSpec.makeMeasureSpec(0x1fffffff, android.view.View.MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            android.view.ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // Storing the measured height in the layout params fixes the view's height to its full
            // content height for later layout passes too.
            layoutParams.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
