/*
 * Reads the app-wide settings from the private shared preferences file "global". The constructor
 * loads each default once from resources, and every getter reads the current stored value with
 * that default as fallback, so changes made in the settings screen are seen on the next call
 * without recreating the object. Some getters turn stored strings into numbers, colors or input
 * modes; keys under global.internal. hold state the app writes through its own setters, such as
 * the change log version and the last connection center view.
 */
package at.co.sytatro.remoteclient.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import at.co.sytatro.remoteclient.desktop.view.InputMode;
import at.co.sytatro.remoteclient.resources.BoolIds;
import at.co.sytatro.remoteclient.resources.Dimens;
import at.co.sytatro.remoteclient.resources.StringResources;
import at.co.sytatro.remoteclient.util.PreferenceStore;
import at.co.sytatro.remoteclient.util.PrefixedPreferences;

public class GlobalPreferences {
    protected final SharedPreferences prefs;
    /**
     * Like the fields named with Default, these boolean and color fields hold resource defaults,
     * not the stored values.
     */
    private final boolean leftHanded;
    private final String keyRepeatDefault;
    private final String hardwareKeyboardModeDefault;
    private final String scopeDefault;
    private final String backgroundDefault;
    private final boolean clickSounds;
    private final boolean invertScrolling;
    private final boolean secureHttpsUrlScheme;
    private final boolean connectionTests;
    private final int scrollingSpeedDefault;
    private final String connectionCenterViewDefault;
    private final boolean hardwareRendering;

    public static final String PROPERTY_LEFT_HANDED = "global.lefthanded";
    public static final String PROPERTY_KEY_REPEAT = "global.keyrepeat";
    public static final String PROPERTY_HARDWARE_KEYBOARD_MODE = "global.hardware_keyboard_mode";
    public static final String PROPERTY_SCOPE = "global.scope";
    public static final String PROPERTY_BACKGROUND = "global.background";
    public static final String PROPERTY_CLICKSOUNDS = "global.clicksounds";
    public static final String PROPERTY_INVERT_SCROLLING = "global.invertscrolling";
    public static final String PROPERTY_CONNECTIONTESTS = "global.connectiontests";
    public static final String PROPERTY_SCROLLING_SPEED = "global.scrollingspeed";
    public static final String PROPERTY_CONNECTIONCENTERVIEW = "global.connectioncenterview";
    public static final String PROPERTY_HARDWARERENDERING = "global.hardwarerendering";

    
    /**
     * Prefix for state kept through this class's own setters; it is not the prefix that
     * getInternal uses.
     */
    private static final String INTERNAL_PREFIX = "global.internal.";

    public static final String PROPERTY_TESTBOOKMARK = INTERNAL_PREFIX + "testbookmark";
    private static final String PROPERTY_CHANGELOG_VERSION = INTERNAL_PREFIX + "changeLogVersion";
    private static final String PROPERTY_LAST_CONNECTIONCENTERVISIBILITY = INTERNAL_PREFIX + "lastconnectioncenterview";

    public GlobalPreferences(Context ctx) {
        // The same file and mode that GlobalSettingsActivity edits.
        prefs = ctx.getSharedPreferences("global", Context.MODE_PRIVATE);
        Resources resources = ctx.getResources();
        leftHanded = resources.getBoolean(BoolIds.global_pref_lefthanded_default);
        hardwareKeyboardModeDefault = resources.getString(StringResources.global_pref_hardware_keyboard_mode_default);
        keyRepeatDefault = resources.getString(StringResources.global_pref_keyrepeat_default);
        scopeDefault = resources.getString(StringResources.global_pref_scope_default);
        backgroundDefault = resources.getString(StringResources.global_pref_background_default);
        clickSounds = resources.getBoolean(BoolIds.global_pref_clicksounds_default);
        invertScrolling = resources.getBoolean(BoolIds.global_pref_invertscrolling_default);
        secureHttpsUrlScheme = resources.getBoolean(BoolIds.global_pref_securehttpsurlscheme_default);
        connectionTests = resources.getBoolean(BoolIds.global_pref_connectiontests_default);
        scrollingSpeedDefault = resources.getInteger(Dimens.global_pref_scrollingspeed_default);
        connectionCenterViewDefault = resources.getString(StringResources.global_pref_connectioncenterview_default);
        hardwareRendering = resources.getBoolean(BoolIds.global_pref_hardwarerendering_default);
    }

    /**
     * Wraps the same file under the prefix "internal." plus name.
     */
    public PreferenceStore getInternal(String name) {
        // The prefix is "internal." plus name, so "x" gives "internal.x", which differs from the
        // global.internal. prefix of this class's own keys.
        return new PrefixedPreferences(prefs, "internal." + name);
    }

    public boolean isLeftHanded() {
        return prefs.getBoolean(PROPERTY_LEFT_HANDED, leftHanded);
    }

    public int getKeyRepeat() {
        // The setting is stored as a string and parsed here, so "100" gives 100 and non-numeric
        // text throws NumberFormatException.
        return Integer.parseInt(getKeyRepeatSetting());
    }

    public String getHardwareKeyboardMode() {
        return prefs.getString(PROPERTY_HARDWARE_KEYBOARD_MODE, hardwareKeyboardModeDefault);
    }

    public InputMode getViewMode() {
        // Only mode 0 selects the desktop input mode; any other number, such as "1" or "2", gives
        // the native mode.
        return Integer.parseInt(getHardwareKeyboardMode()) == 0 ? InputMode.Desktop : InputMode.Native;
    }

    public String getKeyRepeatSetting() {
        return prefs.getString(PROPERTY_KEY_REPEAT, keyRepeatDefault);
    }

    public int getScopeValue() {
        return Integer.parseInt(getScope());
    }

    public String getScope() {
        return prefs.getString(PROPERTY_SCOPE, scopeDefault);
    }

    public int getBackgroundColor() {
        String backgroundStr = getBackground();
        // Maps the three named backgrounds to fixed opaque colors; any other value, including an
        // unknown name, falls back to opaque black.
        return "orange".equals(backgroundStr) ? 0xffc56a06 : ( "darkblue".equals(backgroundStr) ? 0xff000066 : ( "gray".equals(backgroundStr) ? 0xff555555 : 0xff000000 ) );
    }

    public String getBackground() {
        return prefs.getString(PROPERTY_BACKGROUND, backgroundDefault);
    }

    public boolean isClickSounds() {
        return prefs.getBoolean(PROPERTY_CLICKSOUNDS, clickSounds);
    }

    public boolean isInvertScrolling() {
        return prefs.getBoolean(PROPERTY_INVERT_SCROLLING, invertScrolling);
    }    
    
    public void setTestBookmark(boolean testBookmark) {
        // commit() writes synchronously, so the value is saved before this method returns and
        // later reads from other objects see it.
        prefs.edit().putBoolean(PROPERTY_TESTBOOKMARK, testBookmark).commit();
    }

    public boolean isTestBookmark() {
        // Defaults to false with no resource default, unlike the user-facing flags.
        return prefs.getBoolean(PROPERTY_TESTBOOKMARK, false);
    }

    public int getChangeLogVersion() {
        // Returns 0 until a version has been stored.
        return prefs.getInt(PROPERTY_CHANGELOG_VERSION, 0);
    }

    public void setChangeLogVersion(int version) {
        prefs.edit().putInt(PROPERTY_CHANGELOG_VERSION, version).commit();
    }

    public boolean isConnectionTests() {
        return prefs.getBoolean(PROPERTY_CONNECTIONTESTS, connectionTests);
    }
    
    private int getScrollingSpeedRaw() {
        return prefs.getInt(PROPERTY_SCROLLING_SPEED, scrollingSpeedDefault);
    }
    
    public float getScrollingSpeed() {
        // Divides the stored integer by 50, so a raw value of 50 gives 1.0 and 100 gives 2.0.
        return (float)getScrollingSpeedRaw() / 50.0f;
    }
    
    public String getConnectionCenterView() {
        return prefs.getString(PROPERTY_CONNECTIONCENTERVIEW, connectionCenterViewDefault);
    }

    public void setLastConnectionCenterView(int pos) {
        prefs.edit().putInt(PROPERTY_LAST_CONNECTIONCENTERVISIBILITY, pos).commit();
    }
    
    public int getLastConnectionCenterView() {
        // Returns -1 while no position has been stored.
        return prefs.getInt(PROPERTY_LAST_CONNECTIONCENTERVISIBILITY, -1);
    }
    
    public boolean isBookmarksView() {
        // The literal is compared first, so a null value is handled; any view name other than
        // these two makes both this and isRememberView false.
        return "bookmarks".equals(getConnectionCenterView());
    } 

    public boolean isRememberView() {
        return "remember".equals(getConnectionCenterView());
    }    
    
    public boolean isHardwareRendering() {
        return prefs.getBoolean(PROPERTY_HARDWARERENDERING, hardwareRendering);
    }
}
