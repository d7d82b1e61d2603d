package at.co.sytatro.remoteclient.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;

public class AssetWebViewClient extends BaseWebViewClient {

    public AssetWebViewClient(Context context) {
        super(context);
    }

    public WebResourceResponse shouldInterceptRequest(WebView webview, String url) {
        InputStream inputstream = openAsset(url);
        android.webkit.WebResourceResponse webresourceresponse;
        if (inputstream != null) {
            // The mime type and encoding are left null, and only the stream is given.
            webresourceresponse = new WebResourceResponse(null, null, inputstream);
        } else {
            webresourceresponse = super.shouldInterceptRequest(webview, url);
        }
        return webresourceresponse;
    }

    private InputStream openAsset(String url) {
        InputStream inputstream;
        // Any other URL gets null here, which sends the request to super.
        if (!url.startsWith("file:///android_asset/")) {
            inputstream = null;
        } else {
            String path = url.replaceFirst("file:///android_asset/", "");
            try {
                // getPath drops any query or fragment, e.g. "help/index.html?x=1#top" opens
                // "help/index.html".
                inputstream = context.getAssets().open(Uri.parse(path).getPath(), AssetManager.ACCESS_STREAMING);
            } catch (IOException ioexception) {
                // A missing or unreadable asset also falls back to super rather than failing the
                // load.
                inputstream = null;
            }
        }
        return inputstream;
    }
}
