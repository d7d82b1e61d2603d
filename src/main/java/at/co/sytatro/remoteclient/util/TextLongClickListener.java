/*
 * Long-click listener that shows a fixed text, given at construction, as a tooltip.
 */
package at.co.sytatro.remoteclient.util;

import android.view.View;

final class TextLongClickListener implements android.view.View.OnLongClickListener {

    final CharSequence text;

    TextLongClickListener(CharSequence text) {
        this.text = text;
    }

    public boolean onLongClick(View view) {
        return TooltipHelper.showTooltip(view, text);
    }
}
