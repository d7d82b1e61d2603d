/*
 * Dismisses the dialog, then opens HelpActivity with a "url" extra. The error captor builds that
 * URL from the homepage string and the app's version name.
 */
package at.co.sytatro.remoteclient;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import at.co.sytatro.remoteclient.resources.StringResources;

final class HelpClickListener implements DialogInterface.OnClickListener
{
	final Activity activity;
	final ErrorCaptor captor;
	
	HelpClickListener(Activity activity, ErrorCaptor captor) {
		this.activity = activity;
		this.captor = captor;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		Intent intent = new Intent(this.activity, HelpActivity.class);
		String version = "";
		
		// If the package lookup fails, the version stays an empty string and the help page still
		// opens.
		try {
			version = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) { }
		
		intent.putExtra("url", this.captor.buildSupportUrl(this.activity.getString(StringResources.homepage), version));
		this.activity.startActivity(intent);
	}		
	
}
