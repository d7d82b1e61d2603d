/*
 * Turns a click on a dialog button into a launch of this app's market page. The listener holds
 * either an activity or a fragment, and it finds the activity only when the click arrives. It then
 * picks the market link for this build, fills in the package name and starts a view intent, and
 * shows a toast when nothing can handle that intent.
 */
package at.co.sytatro.remoteclient;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import at.co.sytatro.remoteclient.resources.StringResources;

/**
 * The market button of the nag dialogs: opens the app's page in the market of this build. The
 * dialog closes as with any button; the nag itself is not lifted.
 */
public class NagMarketListener implements DialogInterface.OnClickListener {

	private final Activity activity;
	private final Fragment fragment;

	public NagMarketListener(Activity activity) {
		this.activity = activity;
		this.fragment = null;
	}

	/**
	 * For a dialog fragment, whose activity is looked up at the click.
	 */
	public NagMarketListener(Fragment fragment) {
		this.activity = null;
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The fragment is used when one was given. A fragment that is no longer attached gives
		// null, and the click then does nothing.
		Activity context = fragment != null ? fragment.getActivity() : activity;
		if (context == null) {
			return;
		}
		// The chosen resource is a format string: getString fills its argument with the package
		// name, so the URI names this app.
		int link = AppConfig.isAndroidBuild() ? StringResources.google_market_rate_link
				: StringResources.amazon_market_rate_link;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(link, context.getPackageName())));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, StringResources.could_not_launch_market, Toast.LENGTH_LONG).show();
		}
	}
}
