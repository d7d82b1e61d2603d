/*
 * Contract for a host that fragments ask to show or hide them.
 */
package at.co.sytatro.remoteclient.ui.activities;

import android.support.v4.app.Fragment;

public interface FragmentHost {

    void showFragment(Fragment fragment);

    void hideFragment(Fragment fragment);

}
