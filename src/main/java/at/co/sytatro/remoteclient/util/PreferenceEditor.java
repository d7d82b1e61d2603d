/*
 * Chains string and int writes, then saves them with commit.
 */
package at.co.sytatro.remoteclient.util;

public interface PreferenceEditor {

    public abstract void commit();

    public abstract PreferenceEditor putInt(String key, int value);

    public abstract PreferenceEditor putString(String key, String value);
}
