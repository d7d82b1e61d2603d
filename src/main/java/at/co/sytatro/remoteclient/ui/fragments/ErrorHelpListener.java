/*
 * Button handler of the error dialog that closes it and opens HelpActivity on a support URL built
 * from the homepage string and the installed version name.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import at.co.sytatro.remoteclient.HelpActivity;
import at.co.sytatro.remoteclient.resources.StringResources;

class ErrorHelpListener
implements DialogInterface.OnClickListener {

    final ErrorMessageFragment fragment;

    ErrorHelpListener(ErrorMessageFragment errorMessageFragment) {
        fragment = errorMessageFragment;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();

        Intent intent = new Intent(fragment.getActivity(), HelpActivity.class);
        // If the package lookup throws NameNotFoundException, this initial value goes to
        // buildSupportUrl and the help page still opens.
        String versionName = "";
        try {
            versionName = fragment.getActivity().getPackageManager().getPackageInfo(fragment.getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        intent.putExtra("url",
                fragment.captor.buildSupportUrl(fragment.getActivity().getString(StringResources.homepage), versionName));
        fragment.getActivity().startActivity(intent);
    }

}
