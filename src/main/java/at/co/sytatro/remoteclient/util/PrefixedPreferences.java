/*
 * Preference store that qualifies every key with a dotted scope built from a fixed prefix and a
 * stack of pushed names. Reads, and the editor returned by edit, use the scope that is current at
 * the time of the call.
 */
package at.co.sytatro.remoteclient.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.common.collect.Lists;

import java.util.Iterator;
import java.util.List;

public class PrefixedPreferences implements PreferenceStore {

    private String scope;
    private final SharedPreferences preferences;
    private final String prefix;
    /**
     * Holds the names pushed so far, oldest first; popScope removes the last one.
     */
    private final List scopeStack;

    @Override
    public String getString(String key, String defValue) {
        return preferences.getString(scope + key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        return preferences.getInt(scope + key, defValue);
    }

    @Override
    public PreferenceEditor edit() {
        // The editor keeps the scope of this moment, so pushes or pops after edit() do not change
        // its keys.
        return new PrefixedPreferencesEditor(preferences.edit(), scope);
    }

    @Override
    public void pushScope(String name) {
        scopeStack.add(name);
        // With prefix "conn", pushing "ssh" gives "conn.ssh.", so getInt("port", 0) reads
        // "conn.ssh.port".
        scope = scope + name + ".";
    }

    @Override
    public void popScope() {
        // Pops must match pushes, because on an empty stack remove(-1) throws.
        scopeStack.remove(scopeStack.size() - 1);
        rebuildScope();
    }

    // scope is the prefix followed by each pushed name, each ending in "."
    private void rebuildScope() {
        if (!TextUtils.isEmpty(prefix)) {
            scope = prefix + ".";
        } else {
            // An empty or null prefix leaves keys with only the pushed names in front.
            scope = "";
        }
        for (Iterator iterator = scopeStack.iterator(); iterator.hasNext(); ) {
            scope = scope + iterator.next() + ".";
        }

    }

    public PrefixedPreferences(SharedPreferences preferences, String prefix) {
        this.preferences = preferences;
        this.prefix = prefix;
        scopeStack = Lists.newArrayList();
        rebuildScope();
    }
}
