/*
 * Spinner that also notifies its item-selected listener when the selection is set to the position
 * already selected. Both setSelection overloads compare the positions before calling super, and
 * they call the listener themselves only in that same-position case.
 */
package at.co.sytatro.remoteclient.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Spinner;

public class NoDefaultSpinner extends Spinner {

    // re-selecting the current item still notifies the listener
    public void setSelection(int position) {
        // The positions are compared before super runs, since afterwards they would match anyway.
        boolean sameSelection = position == getSelectedItemPosition();
        super.setSelection(position);
        // A changed position is left to the Spinner's own notification.
        if (sameSelection && getOnItemSelectedListener() != null) {
            android.widget.AdapterView.OnItemSelectedListener onitemselectedlistener = getOnItemSelectedListener();
            View view = getSelectedView();
            long id = getSelectedItemId();
            // The listener runs at once on this thread, with the view and id read after super
            // updated them.
            onitemselectedlistener.onItemSelected(this, view, position, id);
        }
    }

    public void setSelection(int position, boolean animate) {
        // animate is passed on to super.setSelection.
        boolean sameSelection = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        // Same-position handling as in the single-argument overload.
        if (sameSelection && getOnItemSelectedListener() != null) {
            android.widget.AdapterView.OnItemSelectedListener onitemselectedlistener = getOnItemSelectedListener();
            View view = getSelectedView();
            long id = getSelectedItemId();
            onitemselectedlistener.onItemSelected(this, view, position, id);
        }
    }

    public NoDefaultSpinner(Context context, AttributeSet attrs, int defStyle, int mode) {
        super(context, attrs, defStyle, mode);
    }

    public NoDefaultSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoDefaultSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDefaultSpinner(Context context, int mode) {
        super(context, mode);
    }

    public NoDefaultSpinner(Context context) {
        super(context);
    }
}
