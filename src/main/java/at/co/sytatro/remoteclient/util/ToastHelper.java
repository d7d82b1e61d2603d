/*
 * Shows a short toast for a string resource id.
 */
package at.co.sytatro.remoteclient.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void show(Context context, int messageRes) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
    }
}
