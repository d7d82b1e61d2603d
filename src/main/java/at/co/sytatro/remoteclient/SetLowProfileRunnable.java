/*
 * Puts the system bars into low-profile mode when run, but only while the activity is resumed.
 */
package at.co.sytatro.remoteclient;

import android.view.View;

class SetLowProfileRunnable implements Runnable {
    final SessionActivity activity;

    SetLowProfileRunnable(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.resumed) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }
}
