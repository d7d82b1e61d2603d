/*
 * Three integer identifiers held as compile-time constants, so their values are inlined wherever
 * they are used.
 */
package at.co.sytatro.remoteclient.resources;

public final class Dimens {
	
	public static final int abs__max_action_buttons = 2131427328;
	
	public static final int edit_webfeed_grid_column_count = 2131427330;
	
	public static final int global_pref_scrollingspeed_default = 2131427329;
}
