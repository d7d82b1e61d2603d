/*
 * Describes one screen setup (a resolution code, explicit width and height, color depth and a
 * filtering flag) and converts it to and from preferences and Parcels. The resolution is either a
 * "WIDTHxHEIGHT" code, "custom", which defers to the stored width and height, or "fittoscreen";
 * getResolvedWidth and getResolvedHeight choose accordingly. Preference keys are a prefix plus
 * five fixed suffixes shared by the preferences constructor, writeSettings and remove, so these
 * three must stay in step. Numbers are stored as strings and parsed with Integer.parseInt.
 */
package at.co.sytatro.remoteclient.bookmark;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

public class ScreenConfiguration implements Parcelable {
    public static final Creator CREATOR = new ScreenConfigurationCreator();
    public final String resolution;
    public final int width;
    public final int height;
    public final int colorDepth;
    public final boolean filtering;

    public ScreenConfiguration(ScreenConfigurationBuilder builder) {
        this.resolution = builder.resolution;
        this.width = builder.width;
        this.height = builder.height;
        this.colorDepth = builder.colorDepth;
        // The filtering flag is taken from the builder's fullScreen field.
        this.filtering = builder.fullScreen;

    }

    /**
     * Reads in exactly the order writeToParcel writes: a string, three ints, then filtering as an
     * int where nonzero means true.
     */
    public ScreenConfiguration(Parcel parcel) {
        resolution = parcel.readString();
        width = parcel.readInt();
        height = parcel.readInt();
        colorDepth = parcel.readInt();
        this.filtering = parcel.readInt() != 0;
    }

    /**
     * Missing keys give 1024x768 at 16 bpp with filtering on; a non-numeric width, height or
     * colors string throws NumberFormatException.
     */
    public ScreenConfiguration(SharedPreferences preferences, String prefix, boolean filtering) {
        this.resolution = preferences.getString(prefix + "resolution", "1024x768");
        this.width = Integer.parseInt(preferences.getString(prefix + "resolution.width", "1024"));
        this.height = Integer.parseInt(preferences.getString(prefix + "resolution.height", "768"));
        this.colorDepth = Integer.parseInt(preferences.getString(prefix + "colors", "16"));
        this.filtering = preferences.getBoolean(prefix + "filtering", true);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(resolution);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeInt(colorDepth);
        parcel.writeInt(filtering ? 1 : 0);
    }

    public void save(SharedPreferences preferences, String prefix) {
        SharedPreferences.Editor edit = preferences.edit();
        writeSettings(edit, prefix);
        edit.commit();
    }

    public void writeSettings(SharedPreferences.Editor edit, String prefix) {
        edit.putString(prefix + "resolution", resolution);
        edit.putString(prefix + "resolution.width", "" + width);
        edit.putString(prefix + "resolution.height", "" + height);
        edit.putString(prefix + "colors", "" + colorDepth);
        edit.putBoolean(prefix + "filtering", filtering);
    }

    /**
     * Only stages the removals; the caller must commit the editor.
     */
    public static void remove(SharedPreferences.Editor edit, String prefix) {
        edit.remove(prefix + "resolution");
        edit.remove(prefix + "resolution.width");
        edit.remove(prefix + "resolution.height");
        edit.remove(prefix + "colors");
        edit.remove(prefix + "filtering");
    }

    public boolean isCustom() {
        return "custom".equals(resolution);
    }

    public boolean isFitToScreen() {
        return "fittoscreen".equals(resolution);
    }

    /**
     * Custom returns the stored width; any other code is parsed, so "1280x800" gives 1280. A code
     * without an 'x', such as "fittoscreen", makes parseWidth throw.
     */
    public int getResolvedWidth() {
        return isCustom() ? width : parseWidth(resolution);
    }

    public int getResolvedHeight() {
        return isCustom() ? height : parseHeight(resolution);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Takes the digits before the first 'x', while parseHeight takes everything after it, so
     * "1280x800" yields 1280 and 800.
     */
    public static int parseWidth(String resolution) {
        return Integer.parseInt(resolution.substring(0, resolution.indexOf('x')));
    }

    public static int parseHeight(String resolution) {
        return Integer.parseInt(resolution.substring(resolution.indexOf('x') + 1));
    }

    /**
     * Examples: fittoscreen at 32 bpp gives "Fit to Screen, 32 bpp"; custom 1000 by 700 at 16
     * gives "1000x700x16"; "1024x768" at 24 gives "1024x768x24".
     */
    public String getDisplayName() {
        if (this.isFitToScreen()) {
            return "Fit to Screen, " + this.colorDepth + " bpp";
        } else if (this.isCustom()) {
            return this.width + "x" + this.height + "x" + this.colorDepth;
        } else {
            return this.resolution + "x" + this.colorDepth;
        }
    }

    /**
     * Compares the depth as decimal text against each code and returns the first matching index,
     * or -1; depth 16 with {"8","16","24"} returns 1.
     */
    public int indexOfColorDepth(String[] colorDepthCodes) {
        String codeStr = "" + this.colorDepth;
        for (int i = 0; i < colorDepthCodes.length; i++) {
            if (codeStr.equals(colorDepthCodes[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Exact, case-sensitive match of the resolution code; returns -1 when the code is absent from
     * the array.
     */
    public int indexOfResolution(String[] resolutionCodes) {
        for (int i = 0; i < resolutionCodes.length; i++) {
            if (this.resolution.equals(resolutionCodes[i])) {
                return i;
            }
        }
        return -1;
    }
}
