/*
 * Converts dp to pixels by scaling with the display's dpi over 160.
 */
package at.co.sytatro.remoteclient.util;

import android.content.Context;

public class DensityUtils {

    public static float dpToPx(float dp, Context context) {
        // For example, 240 dpi and 8 dp give 12 px.
        return context.getResources().getDisplayMetrics().densityDpi / 160F * dp;
    }
}
