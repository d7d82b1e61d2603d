/*
 * Shows a web page in a dialog without a title and sizes the dialog window from an anchor view.
 * The constructor loads the url into a WebView with JavaScript and zoom support. showAnchored then
 * measures the anchor, shows the dialog if needed and applies the computed size.
 */
package at.co.sytatro.remoteclient.desktop.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebDialog extends Dialog 
{
    private View anchor;
    private int height, width;
    
    public WebDialog(Activity context, String url)
    {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        // Back can cancel the dialog, but touches outside it cannot.
        setCanceledOnTouchOutside(false);

        final WebView webView = new WebView(context);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new DismissingWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.clearCache(true);
        webView.setBackgroundColor(Color.WHITE);
        webView.loadUrl(url);
        setContentView(webView);
    }
    
    private void measureAnchor(Context context, View anchor)
    {
        this.anchor = anchor;
        
        final int[] location = new int[2];
        this.anchor.getLocationInWindow(location);
        
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The anchor size in dp only chooses between the two sizing rules. At density 2, a 1000px
        // wide anchor is 500dp, below 640, so the width is 980px; a 1600px anchor is 800dp, so the
        // width is 1280px, that is 640dp.
        int maxHeight = (int) (this.anchor.getHeight() / dm.density);
        int maxWidth = (int) (this.anchor.getWidth() / dm.density);
        
        // At most 640dp in each direction, otherwise the anchor size less a 20px margin
        height = maxHeight < 640 ? this.anchor.getHeight() - 20 : (int) (dm.density * 640.0F);
        width = maxWidth < 640 ? this.anchor.getWidth() - 20 : (int) (dm.density * 640.0F);
    }

    public void showAnchored(Context context, View anchor) 
    {
        measureAnchor(context, anchor);

        if (!isShowing())
            show();

        // The size is set on every call, after show, so a dialog that is already visible is
        // resized to the latest anchor measurement.
        getWindow().setLayout(width, height);
    }
}
