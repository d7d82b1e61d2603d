package at.co.sytatro.remoteclient.util;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;

public class AssetWebViewClient extends BaseWebViewClient {

    public AssetWebViewClient(Context context) {
        super(context);
    }

    public WebResourceResponse shouldInterceptRequest(WebView webview, String s) {
        InputStream inputstream = openAsset(s);
        android.webkit.WebResourceResponse webresourceresponse;
        if (inputstream != null) {
            webresourceresponse = new WebResourceResponse(null, null, inputstream);
        } else {
            webresourceresponse = super.shouldInterceptRequest(webview, s);
        }
        return webresourceresponse;
    }

    private InputStream openAsset(String s) {
        InputStream inputstream;
        if (!s.startsWith("file:///android_asset/")) {
            inputstream = null;
        } else {
            String s2 = s.replaceFirst("file:///android_asset/", "");
            try {
                // getPath drops any query or fragment, e.g. "help/index.html?x=1#top" opens
                // "help/index.html". Mode 2 is ACCESS_STREAMING.
                inputstream = context.getAssets().open(Uri.parse(s2).getPath(), 2);
            } catch (IOException ioexception) {
                inputstream = null;
            }
        }
        return inputstream;
    }
}
