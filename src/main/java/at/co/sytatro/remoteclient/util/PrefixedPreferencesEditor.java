package at.co.sytatro.remoteclient.util;

import org.bravitra.android.commons.CompatUtils;

public class PrefixedPreferencesEditor implements PreferenceEditor {

    private final android.content.SharedPreferences.Editor editor;
    private final String prefix;

    @Override
    public PreferenceEditor putString(String s, String s1) {
        android.content.SharedPreferences.Editor editor1 = editor;
        String s2 = prefix;
        String s3 = (new StringBuilder(String.valueOf(s2))).append(s).toString();
        editor1.putString(s3, s1);
        return this;
    }

    @Override
    public PreferenceEditor putInt(String s, int i) {
        android.content.SharedPreferences.Editor editor1 = editor;
        String s1 = prefix;
        String s2 = (new StringBuilder(String.valueOf(s1))).append(s).toString();
        editor1.putInt(s2, i);
        return this;
    }

    @Override
    public void commit() {
        // apply() exists from API 9 and writes to disk in the background, so write failures are
        // not reported. Older versions block on commit().
        if (CompatUtils.isApiLevelAtLeast(9)) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * s is prepended unchanged to every key; PrefixedPreferences passes its current scope, ending
     * in "." or empty.
     */
    public PrefixedPreferencesEditor(android.content.SharedPreferences.Editor editor1, String s) {
        editor = editor1;
        prefix = s;
    }
}
