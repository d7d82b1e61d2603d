/*
 * Decides for each link whether the WebView loads it. followHttpLinks starts true, so by default
 * every link stays in the view; after setFollowHttpLinks(false), http and https links go to an
 * ACTION_VIEW intent instead.
 */
package at.co.sytatro.remoteclient.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient that follows http and https links in the view, or, with following turned off,
 * opens them in the browser. Other links load in the view.
 */
public class BaseWebViewClient extends WebViewClient {

    protected final Context context;
    private boolean followHttpLinks = true;

    public BaseWebViewClient(Context context) {
        this.context = context;
    }

    public void setFollowHttpLinks(boolean followHttpLinks) {
        this.followHttpLinks = followHttpLinks;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!followHttpLinks && (url.startsWith("http://") || url.startsWith("https://"))) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no browser: the link stays unopened
            }
            // true tells the WebView not to load the link, also when no activity could open it.
            return true;
        }
        // false lets the WebView load the URL itself.
        return false;
    }
}
