/*
 * Shows a toast as a tooltip next to a view, using either a given text or the view's content
 * description, and installs long-click listeners that do this. showTooltip centres the toast
 * horizontally on the view and places it below or above the view.
 */
package at.co.sytatro.remoteclient.util;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class TooltipHelper {

    public static void setTooltip(View view) {
        // The description is read at each long click, so later changes to it are shown.
        view.setOnLongClickListener(new ContentDescriptionLongClickListener());
    }

    public static void setTooltip(View view, CharSequence text) {
        view.setOnLongClickListener(new TextLongClickListener(text));
    }

    public static boolean showContentDescription(View view) {
        return showTooltip(view, view.getContentDescription());
    }

    public static boolean showTooltip(View view, CharSequence text) {
        boolean flag = false;
        // Null or empty text shows nothing and returns false, so the long click is not consumed.
        if (!TextUtils.isEmpty(text)) {
            int location[] = new int[2];
            Rect rect = new Rect();
            view.getLocationOnScreen(location);
            view.getWindowVisibleDisplayFrame(rect);
            Context context = view.getContext();
            int width = view.getWidth();
            int height = view.getHeight();
            int centerX = location[0] + width / 2;
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // This is 48 dp in pixels: at density 2 it is 96.
            int minTop = (int) (48F * context.getResources().getDisplayMetrics().density);
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            boolean showBelow;
            // Below the view: a view at y 50 with height 40 and a frame top of 25 gives a y offset
            // of 65 from the frame's top, just under the view.
            if (location[1] < minTop) {
                showBelow = true;
            } else {
                showBelow = false;
            }
            // near the top of the screen the toast goes below the view, else above it
            if (showBelow) {
                // The x offset is from screen centre: a view centred at 100 on a 480 screen gives
                // -140.
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, centerX - screenWidth / 2, (location[1] + height) - rect.top);
            } else {
                // The offset is measured up from the visible frame's bottom: a frame bottom of 800
                // and a view top of 500 give 300, so the toast's bottom sits at the view's top.
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, centerX - screenWidth / 2, rect.bottom - location[1]);
            }
            toast.show();
            flag = true;
        }
        return flag;
    }
}
