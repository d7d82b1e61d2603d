/*
 * Final class with no members.
 */
package at.co.sytatro.remoteclient.desktop;

public final class DesktopUtils {
}
