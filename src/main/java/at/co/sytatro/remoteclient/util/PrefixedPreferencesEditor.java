/*
 * Editor that prepends a fixed prefix to each key before writing it to a SharedPreferences editor.
 */
package at.co.sytatro.remoteclient.util;

import android.os.Build;

import org.bravitra.android.commons.CompatUtils;

public class PrefixedPreferencesEditor implements PreferenceEditor {

    private final android.content.SharedPreferences.Editor editor;
    private final String prefix;

    @Override
    public PreferenceEditor putString(String key, String value) {
        editor.putString(prefix + key, value);
        // Returns itself so that writes can be chained before commit.
        return this;
    }

    @Override
    public PreferenceEditor putInt(String key, int value) {
        editor.putInt(prefix + key, value);
        return this;
    }

    @Override
    public void commit() {
        if (CompatUtils.isApiLevelAtLeast(Build.VERSION_CODES.GINGERBREAD)) {
            // From API 9, apply stores the values in memory at once and writes them to disk in the
            // background; older levels block on commit.
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * prefix is prepended unchanged to every key; PrefixedPreferences passes its current scope, ending
     * in "." or empty.
     */
    public PrefixedPreferencesEditor(android.content.SharedPreferences.Editor editor, String prefix) {
        this.editor = editor;
        this.prefix = prefix;
    }
}
