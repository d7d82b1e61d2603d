package at.co.sytatro.remoteclient.util;

import android.app.Activity;
import android.content.Intent;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class NavigationHelper {

    /**
     * Stores the calling activity's class name as the up target.
     */
    public static Intent withUpActivity(Activity activity, Intent intent) {
        intent.putExtra("nav_helper_up_activity", activity.getClass().getName());
        return intent;
    }

    /**
     * Copies the up target from intent to intent1 only when present, then returns intent1.
     */
    public static Intent copyUpActivity(Intent intent, Intent intent1) {
        if (hasUpActivity(intent)) {
            intent1.putExtra("nav_helper_up_activity", intent.getStringExtra("nav_helper_up_activity"));
        }
        return intent1;
    }

    public static void setupUpNavigation(SherlockFragmentActivity sherlockfragmentactivity, Intent intent) {
        if (hasUpActivity(intent)) {
            sherlockfragmentactivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public static boolean hasUpActivity(Intent intent) {
        return intent.hasExtra("nav_helper_up_activity");
    }

    public static void navigateUp(Activity activity, Intent intent) {
        if (hasUpActivity(intent)) {
            Intent intent1 = new Intent();
            intent1.setClassName(activity, intent.getStringExtra("nav_helper_up_activity"));
            // 0x4000000 is FLAG_ACTIVITY_CLEAR_TOP: an existing up activity is reused and those
            // above it close.
            intent1.setFlags(0x4000000);
            activity.startActivity(intent1);
        }
        // Finishes even without an up target, so up then acts like back.
        activity.finish();
    }
}
