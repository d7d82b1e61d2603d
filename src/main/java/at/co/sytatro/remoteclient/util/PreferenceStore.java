package at.co.sytatro.remoteclient.util;

/**
 * Reads and edits keys relative to a stack of named scopes.
 */
public interface PreferenceStore {

    public abstract PreferenceEditor edit();

    public abstract int getInt(String s, int i);

    public abstract String getString(String s, String s1);

    public abstract void popScope();

    public abstract void pushScope(String s);
}
