/*
 * Measures and stores the usable screen area per orientation and answers size queries from it.
 * saveScreenDimensions reads the physical display size and the window's visible frame, checks
 * them, and writes status bar height, full height and width under a portrait or landscape scope.
 * getScreenSize prefers the stored values for the requested orientation, then the other
 * orientation with its axes swapped, and last the static display size. The static fields are
 * shared by all instances and filled by initScreenDimensions or ensureScreenDimensions.
 */
package at.co.sytatro.remoteclient;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import at.co.sytatro.remoteclient.preferences.GlobalPreferences;
import at.co.sytatro.remoteclient.util.PreferenceEditor;
import at.co.sytatro.remoteclient.util.PreferenceStore;

import java.lang.reflect.Method;

import org.bravitra.android.commons.CompatUtils;

public class ScreenDimensions {
    /**
     * Preference store used through named scopes; every pushScope here is paired with a popScope,
     * so the store is left in the scope it had before.
     */
    private final PreferenceStore dimensionPrefs;

    public ScreenDimensions(Context context) {
        GlobalPreferences preferences = new GlobalPreferences(context);
        this.dimensionPrefs = preferences.getInternal("screendimensions");
    }

    /**
     * Static, so shared across the process; 0 means not measured yet, which ensureScreenDimensions
     * checks for.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int statusBarHeight;

    public void saveScreenDimensions(Activity activity) {

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Point size = getRealDisplaySize(wm, activity);

        Rect rect = getVisibleFrame(activity);
        boolean portrait = isPortrait(activity);

        // A visible frame under 10 px wide is treated as unusable, and nothing is saved.
        if (rect.width() < 10) {
            return;
        }

        final int statusBarHeight = rect.top;
        // The bottom edge of the visible frame; for example, top 50 and height 1000 give 1050.
        final int fullscreenHeight = rect.top + rect.height();
        final int showBarsHeight = size.y - fullscreenHeight;
        final int fullscreenWidth = rect.width();

        // Rejects frames under half the display height: a 1920 display with fullscreenHeight 1050
        // gives 1.83 and is saved, while 850 gives 2.26 and is skipped.
        if (size.y / (float) fullscreenHeight > 2) {
            return;
        }

        if (portrait) {
            dimensionPrefs.pushScope("portrait");
        } else {
            dimensionPrefs.pushScope("landscape");
        }

        PreferenceEditor editor = dimensionPrefs.edit();
        editor.putInt("statusbarheight", statusBarHeight);
        editor.putInt("fullscreenheight", fullscreenHeight);
        editor.putInt("fullscreenwidth", fullscreenWidth);
        editor.commit();

        dimensionPrefs.popScope();
    }

    public Point getScreenSize(Context context, boolean portrait, boolean includeStatusBar) {
        String scope = portrait ? "portrait" : "landscape";
        String otherScope = portrait ? "landscape" : "portrait";

        Point size;

        if (hasFullscreenHeight(scope)) {
            size = getFullscreenSize(scope, includeStatusBar);
        } else if (hasFullscreenHeight(otherScope)) {
            size = getFullscreenSize(otherScope, includeStatusBar);
            int temp = size.x;
            size.x = size.y;
            size.y = temp;
        } else {
            ensureScreenDimensions(context);
            // With nothing stored, the static display size is used, with the longer side as width
            // whatever orientation was requested.
            final short width = (short) Math.max(screenWidth, screenHeight);
            final short height = (short) Math.min(screenWidth, screenHeight);
            size = new Point(width, height);
        }

        return size;
    }

    private boolean hasFullscreenHeight(String scope) {
        // A stored full height of -1, or no value at all, counts as missing.
        return dimensionPrefs.getInt(scope + ".fullscreenheight", -1) != -1;
    }

    private Point getFullscreenSize(String scope, boolean includeStatusBar) {
        dimensionPrefs.pushScope(scope);
        int width = dimensionPrefs.getInt("fullscreenwidth", 0);
        int height = dimensionPrefs.getInt("fullscreenheight", 0);
        // When includeStatusBar is false, the status bar is excluded. Example: 1920 - 50 = 1870.
        if (!includeStatusBar) height -= dimensionPrefs.getInt("statusbarheight", 0);
        dimensionPrefs.popScope();
        return new Point(width, height);
    }

    // Returns the physical display size, using hidden Display methods where the API level allows it.
    private Point getRealDisplaySize(WindowManager wm, Activity activity) {
        if (CompatUtils.isApiLevelAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            // Any failure, including a missing method, is caught and falls through to the next,
            // older way of measuring.
            try {
                Method getRealSize = Display.class.getMethod("getRealSize", Point.class);
                Point realSize = new Point();
                getRealSize.invoke(wm.getDefaultDisplay(), realSize);
                return realSize;
            } catch (Throwable ignored) {
            }
        }
        if (CompatUtils.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            try {
                // raw size; includes window decorations (statusbar bar/menu bar)
                Display display = wm.getDefaultDisplay();
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                int width = (Integer) mGetRawW.invoke(display);
                int height = (Integer) mGetRawH.invoke(display);
                return new Point(width, height);
            } catch (Throwable ignored) {
            }
        }

        // Last resort: the display's plain width and height.
        Display display = wm.getDefaultDisplay();
        return new Point(display.getWidth(), display.getHeight());
    }

    private Rect getVisibleFrame(Activity activity) {
        Rect rect = new Rect();
        Window w = activity.getWindow();
        View v = w.getDecorView();
        v.getWindowVisibleDisplayFrame(rect);
        return rect;
    }

    private boolean isPortrait(Activity activity) {
        Configuration c = activity.getResources().getConfiguration();
        return c.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static void initScreenDimensions(Activity activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        Display display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        Rect rect = new Rect();
        Window w = activity.getWindow();
        View v = w.getDecorView();
        v.getWindowVisibleDisplayFrame(rect);

        // Taken as the display height minus the visible frame height; for example, 1280 - 1230 =
        // 50.
        statusBarHeight = screenHeight - rect.height();
    }

    public static void ensureScreenDimensions(Context context) {
        // Measures only when either value is still 0, and leaves statusBarHeight unchanged.
        if (screenWidth == 0 || screenHeight == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            @SuppressWarnings("deprecation")
            Display display = wm.getDefaultDisplay();
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }
    }
}
