/*
 * Reads int and string preferences and opens an editor, within a named scope that callers push and
 * pop.
 */
package at.co.sytatro.remoteclient.util;

public interface PreferenceStore {

    public abstract PreferenceEditor edit();

    public abstract int getInt(String key, int defValue);

    public abstract String getString(String key, String defValue);

    public abstract void popScope();

    public abstract void pushScope(String name);
}
