/*
 * Fixed integer ids for keyboard layout resources covering the modifier keys (with and without
 * rail), extra, numblock and function key sets.
 */
package at.co.sytatro.remoteclient.desktop;

public final class KeyboardLayoutIds {

    public static final int modifier_keys = 2130968587;
    public static final int extra_numblock_keys = 2130968580;
    public static final int numblock_keys = 2130968589;
    public static final int extra_keys = 2130968579;
    public static final int function_keys = 2130968581;
    public static final int modifier_keys_no_rail = 2130968588;
}
