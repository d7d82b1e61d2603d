/*
 * Checks for an active network and for Wi-Fi, and picks a proxy for a URI from the platform's
 * default selector.
 */
package at.co.sytatro.remoteclient.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import at.co.sytatro.remoteclient.model.ProxyAddress;

import org.bravitra.android.commons.CompatUtils;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        boolean flag;
        // This only checks that an active network entry exists.
        if (((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivitymanager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean flag;
        // Wi-Fi means the active network's type is TYPE_WIFI; a Wi-Fi link behind some other
        // active network does not count.
        if (connectivitymanager.getActiveNetworkInfo() != null && connectivitymanager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    public static ProxyAddress selectProxy(Context context, URI uri) {
        ProxyAddress proxyaddress = null;
        // Below API 12, no lookup is done and null is returned.
        if (CompatUtils.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB_MR1)) {
            List list = ProxySelector.getDefault().select(uri);
            if (list.size() > 0) {
                // Only the first proxy the selector lists is used, whatever its type; an empty
                // list gives null.
                proxyaddress = new ProxyAddress((Proxy) list.get(0));
            }
        }
        return proxyaddress;
    }
}
