/*
 * Two string identifiers, set at class initialization rather than as compile-time constants.
 */
package at.co.sytatro.remoteclient.resources;

public final class Strings {
	public static final int oss_about;
	public static final int tap4;
	
	static {
		oss_about = 2131034112;
		tap4 = 2131034113;
	}
}
