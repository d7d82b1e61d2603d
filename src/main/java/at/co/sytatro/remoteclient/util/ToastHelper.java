package at.co.sytatro.remoteclient.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void show(Context context, int i) {
        // i is a string resource id; 0 is Toast.LENGTH_SHORT.
        Toast.makeText(context, i, 0).show();
    }
}
