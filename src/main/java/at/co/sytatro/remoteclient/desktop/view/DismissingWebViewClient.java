package at.co.sytatro.remoteclient.desktop.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient which dismisses the associated web dialog if the URL "itapaction:close" or
 * "itapaction:closewelcome" is loaded.
 */
class DismissingWebViewClient extends WebViewClient {
    final WebDialog dialog;

    DismissingWebViewClient(WebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The match ignores case, so "ITAPACTION:CLOSE" also closes the dialog. The url must not
        // be null, because compareToIgnoreCase would throw.
        if ("itapaction:close".compareToIgnoreCase(url) == 0
                || "itapaction:closewelcome".compareToIgnoreCase(url) == 0) {
            // Returning true stops the WebView from trying to load the pseudo-URL after the dialog
            // is dismissed.
            dialog.dismiss();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
