/*
 * STAND-IN (stubs/): replaces the loader of the native RDP engine, which can't be had here. The
 * stand-in engine (RdpConnection in this folder) is plain Java, so there is no library to load.
 */
package at.co.sytatro.protocols.rdp;

import android.content.Context;
import android.util.Log;

/**
 * Loads the RDP engine's runtime once per process.
 */
public final class RdpLibraryLoader {

    private static boolean loaded;

    private RdpLibraryLoader() {
    }

    public static synchronized void loadRdpRuntime(Context context) {
        if (!loaded) {
            loaded = true;
            Log.i("RdpLibraryLoader", "stand-in RDP engine: nothing native to load");
        }
    }
}
