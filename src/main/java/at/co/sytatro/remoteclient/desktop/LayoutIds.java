/*
 * Fixed integer ids for the desktop layout and the list popup layout.
 */
package at.co.sytatro.remoteclient.desktop;

public final class LayoutIds {
    public static final int desktop = 2130903072;
    public static final int list_popup = 2130903119;
}
