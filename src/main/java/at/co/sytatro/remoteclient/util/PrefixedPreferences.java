package at.co.sytatro.remoteclient.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.common.collect.Lists;

import java.util.Iterator;
import java.util.List;

/**
 * Keys get the prefix and pushed scopes, e.g. prefix "app", then push "host" and "a", turns "port"
 * into "app.host.a.port".
 */
public class PrefixedPreferences implements PreferenceStore {

    private String scope;
    private final SharedPreferences preferences;
    private final String prefix;
    private final List scopeStack;

    @Override
    public String getString(String s, String s1) {
        SharedPreferences sharedpreferences = preferences;
        String s2 = scope;
        String s3 = (new StringBuilder(String.valueOf(s2))).append(s).toString();
        return sharedpreferences.getString(s3, s1);
    }

    @Override
    public int getInt(String s, int i) {
        SharedPreferences sharedpreferences = preferences;
        String s1 = scope;
        String s2 = (new StringBuilder(String.valueOf(s1))).append(s).toString();
        return sharedpreferences.getInt(s2, i);
    }

    @Override
    public PreferenceEditor edit() {
        SharedPreferences.Editor editor = preferences.edit();
        String s = scope;
        return new PrefixedPreferencesEditor(editor, s);
    }

    @Override
    public void pushScope(String s) {
        // Appends to the current scope directly; popScope rebuilds it from the stack.
        scopeStack.add(s);
        String s1 = (new StringBuilder(String.valueOf(scope))).append(s).toString();
        scope = (new StringBuilder(String.valueOf(s1))).append(".").toString();
    }

    @Override
    public void popScope() {
        // Throws IndexOutOfBoundsException when no scope is pushed; the prefix itself cannot be
        // popped.
        List list = scopeStack;
        List list1 = scopeStack;
        int i = list1.size() - 1;
        list.remove(i);
        rebuildScope();
    }

    // scope is the prefix followed by each pushed name, each ending in "."
    private void rebuildScope() {
        String s;
        String s2;
        if (!TextUtils.isEmpty(prefix)) {
            String s1 = (new StringBuilder(String.valueOf(prefix))).append(".").toString();
            scope = s1;
        } else {
            scope = "";
        }
        String s3;
        for (Iterator iterator = scopeStack.iterator(); iterator.hasNext(); scope = (new StringBuilder(String.valueOf(s3))).append(".").toString()) {
            s = (String) iterator.next();
            s2 = scope;
            s3 = (new StringBuilder(String.valueOf(s2))).append(s).toString();
        }

    }

    /**
     * A null or empty prefix gives keys with no leading part.
     */
    public PrefixedPreferences(SharedPreferences sharedpreferences, String s) {
        preferences = sharedpreferences;
        prefix = s;
        scopeStack = Lists.newArrayList();
        rebuildScope();
    }
}
