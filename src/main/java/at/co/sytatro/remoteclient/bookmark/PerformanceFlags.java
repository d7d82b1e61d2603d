/*
 * Holds seven remote-desktop visual feature switches and converts them between SharedPreferences
 * keys, a Parcel and an int bitmask. Preference keys are a section prefix plus a fixed suffix, so
 * one class serves both the main and the 3G key sets. The Parcel form is a seven-element boolean
 * array whose order must match between writeToParcel and the Parcel constructor.
 */
package at.co.sytatro.remoteclient.bookmark;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

public class PerformanceFlags implements Parcelable {
    public static final Creator CREATOR = new PerformanceFlagsCreator();
    public boolean wallpaper;
    public boolean windowDrag;
    public boolean menuAnimation;
    public boolean cursorEffects;
    public boolean themes;
    public boolean fontSmoothing;
    public boolean desktopEffects;

    public PerformanceFlags() {
    }

    public PerformanceFlags(Parcel in) {
        // The length 7 must equal the array written by writeToParcel, since readBooleanArray fails
        // when the lengths differ.
        boolean[] temp = new boolean[7];
        in.readBooleanArray(temp);
        wallpaper = temp[0];
        windowDrag = temp[1];
        menuAnimation = temp[2];
        cursorEffects = temp[3];
        themes = temp[4];
        fontSmoothing = temp[5];
        desktopEffects = temp[6];
    }

    /**
     * main supplies the default for wallpaper, cursor effects and themes; the other four default
     * to false.
     */
    public PerformanceFlags(SharedPreferences preferences, String section, boolean main) {
        this.wallpaper = preferences.getBoolean(section + "wallpaper", main);
        this.windowDrag = preferences.getBoolean(section + "windowdrag", false);
        this.menuAnimation = preferences.getBoolean(section + "menuanimation", false);
        this.cursorEffects = preferences.getBoolean(section + "cursoreffects", main);
        this.themes = preferences.getBoolean(section + "themes", main);
        this.fontSmoothing = preferences.getBoolean(section + "fontsmoothing", false);
        this.desktopEffects = preferences.getBoolean(section + "desktopeffects", false);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeBooleanArray(new boolean[]{
                wallpaper, windowDrag, menuAnimation, cursorEffects, themes, fontSmoothing,
                desktopEffects
        });
    }

    /**
     * Commits at once; writeSettings only stages the puts, so callers can fold them into a larger
     * edit.
     */
    public void save(SharedPreferences preferences, String prefix) {
        SharedPreferences.Editor edit = preferences.edit();
        writeSettings(edit, prefix);
        edit.commit();
    }

    public void writeSettings(SharedPreferences.Editor edit, String prefix) {
        edit.putBoolean(prefix + "wallpaper", wallpaper);
        edit.putBoolean(prefix + "windowdrag", windowDrag);
        edit.putBoolean(prefix + "menuanimation", menuAnimation);
        edit.putBoolean(prefix + "cursoreffects", cursorEffects);
        edit.putBoolean(prefix + "themes", themes);
        edit.putBoolean(prefix + "fontsmoothing", fontSmoothing);
        edit.putBoolean(prefix + "desktopeffects", desktopEffects);
    }

    // The low bits disable features when the flag is off; font smoothing and desktop effects enable them.
    public int toBitmask() {
        // Worked values: all flags false sets bits 0, 1, 2, 3, 5 and 6, giving 1+2+4+8+32+64 =
        // 111; all flags true gives 128+256 = 384. Cursor effects off sets two bits, and bit 4 is
        // never set here.
        int bitmask = 0;

        if (!wallpaper) {
            bitmask |= (1);
        }
        if (!windowDrag) {
            bitmask |= (1 << 1);
        }
        if (!menuAnimation) {
            bitmask |= (1 << 2);
        }
        if (!cursorEffects) {
            bitmask |= (1 << 5);
            bitmask |= (1 << 6);
        }
        if (!themes) {
            bitmask |= (1 << 3);
        }
        if (fontSmoothing) {
            bitmask |= (1 << 7);
        }
        if (desktopEffects) {
            bitmask |= (1 << 8);
        }
        return bitmask;
    }
}
