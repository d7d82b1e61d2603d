package at.co.sytatro.remoteclient.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Spinner;

/**
 * Spinner that calls onItemSelected even when the current position is selected again.
 */
public class NoDefaultSpinner extends Spinner {

    // re-selecting the current item still notifies the listener
    public void setSelection(int i) {
        // Compared before super.setSelection, after which both positions would always match.
        boolean sameSelection = i == getSelectedItemPosition();
        super.setSelection(i);
        if (sameSelection && getOnItemSelectedListener() != null) {
            android.widget.AdapterView.OnItemSelectedListener onitemselectedlistener = getOnItemSelectedListener();
            View view = getSelectedView();
            long l = getSelectedItemId();
            onitemselectedlistener.onItemSelected(this, view, i, l);
        }
    }

    public void setSelection(int i, boolean flag) {
        // flag is the animate request, passed on to super.setSelection.
        boolean sameSelection = i == getSelectedItemPosition();
        super.setSelection(i, flag);
        if (sameSelection && getOnItemSelectedListener() != null) {
            android.widget.AdapterView.OnItemSelectedListener onitemselectedlistener = getOnItemSelectedListener();
            View view = getSelectedView();
            long l = getSelectedItemId();
            onitemselectedlistener.onItemSelected(this, view, i, l);
        }
    }

    public NoDefaultSpinner(Context context, AttributeSet attributeset, int i, int j) {
        super(context, attributeset, i, j);
    }

    public NoDefaultSpinner(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
    }

    public NoDefaultSpinner(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    public NoDefaultSpinner(Context context, int i) {
        super(context, i);
    }

    public NoDefaultSpinner(Context context) {
        super(context);
    }
}
