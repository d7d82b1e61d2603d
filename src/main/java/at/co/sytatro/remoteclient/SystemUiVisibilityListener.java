/*
 * Whenever the low-profile flag is missing from the new system UI visibility, the activity's
 * immersive task is posted to run 5000 ms later; other changes are ignored.
 */
package at.co.sytatro.remoteclient;

import android.view.View;

class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final SessionActivity activity;

    SystemUiVisibilityListener(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if ((visibility & View.SYSTEM_UI_FLAG_LOW_PROFILE) != View.SYSTEM_UI_FLAG_LOW_PROFILE)
            activity.handler.postDelayed(activity.immersiveRunnable, 5000);
    }
}
