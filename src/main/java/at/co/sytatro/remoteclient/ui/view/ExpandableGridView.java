package at.co.sytatro.remoteclient.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandableGridView extends GridView {

    private boolean expanded;

    private void init() {
        expanded = true;
        setOnTouchListener(new GridTouchListener(this));
    }

    public ExpandableGridView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        init();
    }

    public ExpandableGridView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        init();
    }

    public ExpandableGridView(Context context) {
        super(context);
        init();
    }

    public void setExpanded(boolean flag) {
        expanded = flag;
    }

    /**
     * When expanded, the grid measures every row and keeps that height, so it shows in full inside
     * a scrolling parent.
     */
    protected void onMeasure(int i, int j) {
        if (expanded) {
            // measure with the largest AT_MOST height so every row is laid out
            int k = android.view.View.MeasureSpec.makeMeasureSpec(0x1fffffff, 0x80000000);
            super.onMeasure(i, k);
            android.view.ViewGroup.LayoutParams layoutparams = getLayoutParams();
            // Layout params must already be set, or this throws; the stored height applies from
            // the next layout pass.
            layoutparams.height = getMeasuredHeight();
        } else {
            super.onMeasure(i, j);
        }
    }
}
