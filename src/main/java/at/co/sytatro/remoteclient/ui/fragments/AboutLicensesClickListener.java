/*
 * Click handler on the About screen that opens the bundled open-source license text in a
 * WebViewFragmentActivity, titled with the licenses string.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.view.View;

import at.co.sytatro.remoteclient.resources.StringResources;
import at.co.sytatro.remoteclient.ui.activities.WebViewFragmentActivity;
import at.co.sytatro.remoteclient.util.NavigationHelper;

class AboutLicensesClickListener
implements View.OnClickListener {

    final AboutFragment fragment;

    AboutLicensesClickListener(AboutFragment aboutFragment) {
        fragment = aboutFragment;
    }

    /**
     * Reads the host activity's intent on every click, so the fragment must still be attached; a
     * null getActivity() here would throw NullPointerException.
     */
    public void onClick(View view) {
        // The new intent is passed with the current activity's intent to NavigationHelper.copyUpActivity
        // before it starts.
        fragment.startActivity(
                NavigationHelper.copyUpActivity(fragment.getActivity().getIntent(),
                WebViewFragmentActivity.createIntent(fragment.getActivity(), StringResources.oss_licenses_title,
                        "file:///android_asset/oss_licenses.txt")));
    }

}
