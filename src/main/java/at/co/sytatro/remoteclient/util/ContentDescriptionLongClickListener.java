/*
 * Shows the view's current content description as a tooltip on long click, and consumes the click
 * only when a tooltip is shown.
 */
package at.co.sytatro.remoteclient.util;

import android.view.View;

final class ContentDescriptionLongClickListener implements android.view.View.OnLongClickListener {

    public boolean onLongClick(View view) {
        return TooltipHelper.showTooltip(view, view.getContentDescription());
    }
}
