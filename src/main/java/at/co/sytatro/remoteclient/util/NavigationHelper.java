/*
 * Passes an "up" target activity between screens as an intent extra that holds a class name.
 * withUpActivity records the caller, copyUpActivity carries the target on to a further intent, and
 * navigateUp restarts that activity and closes the current one.
 */
package at.co.sytatro.remoteclient.util;

import android.app.Activity;
import android.content.Intent;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class NavigationHelper {

    public static Intent withUpActivity(Activity activity, Intent intent) {
        intent.putExtra("nav_helper_up_activity", activity.getClass().getName());
        return intent;
    }

    /**
     * Copies the up target from intent to target only when present, then returns target.
     */
    public static Intent copyUpActivity(Intent intent, Intent target) {
        if (hasUpActivity(intent)) {
            target.putExtra("nav_helper_up_activity", intent.getStringExtra("nav_helper_up_activity"));
        }
        return target;
    }

    public static void setupUpNavigation(SherlockFragmentActivity activity, Intent intent) {
        if (hasUpActivity(intent)) {
            // Without the extra, the action bar gets no up arrow.
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public static boolean hasUpActivity(Intent intent) {
        return intent.hasExtra("nav_helper_up_activity");
    }

    public static void navigateUp(Activity activity, Intent intent) {
        if (hasUpActivity(intent)) {
            Intent upIntent = new Intent();
            // The class is resolved by name within this app's package.
            upIntent.setClassName(activity, intent.getStringExtra("nav_helper_up_activity"));
            // An existing up activity is reused and those above it close.
            upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(upIntent);
        }
        // The current activity closes even when no up target is recorded.
        activity.finish();
    }
}
