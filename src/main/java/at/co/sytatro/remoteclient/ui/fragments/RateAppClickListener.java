/*
 * Opens this app's store page when the view is clicked, choosing the link resource by build type.
 * It shows a long toast if no activity can handle the view intent.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import at.co.sytatro.remoteclient.AppConfig;
import at.co.sytatro.remoteclient.resources.StringResources;

/**
 * Opens the market page where the user can rate this app.
 */
class RateAppClickListener implements View.OnClickListener
{

    final AboutFragment fragment;

    RateAppClickListener(AboutFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        final Uri uri;
        if (AppConfig.isAndroidBuild())
        {
            // The package name is the format argument of the link string resource.
            uri = Uri.parse(fragment.getActivity().getString(StringResources.google_market_rate_link, fragment.getActivity().getPackageName()));
        }
        else
        {
            uri = Uri.parse(fragment.getActivity().getString(StringResources.amazon_market_rate_link, fragment.getActivity().getPackageName()));
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try
        {
            fragment.startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            Toast.makeText(fragment.getActivity(), StringResources.could_not_launch_market, Toast.LENGTH_LONG).show();
        }
    }
}
