/*
 * Hosts a WebView that it builds in onCreateView, loading the URL from the arguments with zoom
 * controls and JavaScript on. The arguments also decide whether a long-click listener is installed
 * and what is passed to the client's follow-http-links setting. On Honeycomb and later an
 * AssetWebViewClient replaces the base client. The view is paused and resumed with the fragment on
 * those versions, its state goes through the instance state bundle, and it is destroyed in
 * onDestroy.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import at.co.sytatro.remoteclient.util.AssetWebViewClient;
import at.co.sytatro.remoteclient.util.BaseWebViewClient;

import com.actionbarsherlock.app.SherlockFragment;

import org.bravitra.android.commons.CompatUtils;

/**
 * A fragment that shows a URL in a {@link WebView}.
 */
public class WebViewFragment extends SherlockFragment
{

    private WebView webView;

    /**
     * Creates and configures a fragment of this class. The parameters are
     * stored into the fragment arguments.
     */
    public static WebViewFragment newInstance(final String url, final boolean allowActionMode, final boolean followHttpLinks)
    {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("allow_action_mode", allowActionMode);
        bundle.putBoolean("follow_http_links", followHttpLinks);
        WebViewFragment instance = new WebViewFragment();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(final Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // A view from an earlier onCreateView call is destroyed before it is replaced, so only one
        // WebView is kept at a time.
        if (webView != null)
        {
            webView.destroy();
        }
        webView = new WebView(inflater.getContext());

        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);

        // The default is false, so a missing argument also installs the long-click listener.
        if (!getArguments().getBoolean("allow_action_mode", false))
        {
            webView.setOnLongClickListener(new WebViewLongClickBlocker(this));
        }

        BaseWebViewClient client;
        if (CompatUtils.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB))
        {
            client = new AssetWebViewClient(getActivity());
        }
        else
        {
            client = new BaseWebViewClient(getActivity());
        }
        // A missing key gives false.
        client.setFollowHttpLinks(getArguments().getBoolean("follow_http_links"));
        webView.setWebViewClient(client);
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The saved state is applied after onCreateView has already called loadUrl.
        if (savedInstanceState != null)
        {
            webView.restoreState(savedInstanceState);
        }
    }

    @Override
    public void onResume()
    {
        // WebView.onResume and onPause are public API only from Honeycomb on, hence the version
        // check here and in onPause.
        if (CompatUtils.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB))
        {
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (CompatUtils.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB))
        {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy()
    {
        // The null check covers a fragment whose view was never created. Clearing the field keeps
        // a later onCreateView from destroying the same view twice.
        if (webView != null)
        {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Requires the view to exist; saveState writes the view's history into the same bundle the
        // fragment saves to.
        webView.saveState(outState);
    }

    /**
     * Navigates back in the view's history, if that is possible.
     * 
     * @return true, if the view went back.
     */
    public boolean goBackIfPossible()
    {
        final boolean result;
        // Returns false when there is no history to go back to, leaving the back action to the
        // caller.
        if (webView.canGoBack())
        {
            webView.goBack();
            result = true;
        }
        else
        {
            result = false;
        }
        return result;
    }

}
