/*
 * Eight menu identifiers with distinct, consecutive values from 2131689472 to 2131689479,
 * following alphabetical name order. All are set in the static block, so they are read at run time
 * rather than inlined, and none can be a switch case label.
 */
package at.co.sytatro.remoteclient.resources;

public final class Menus {
	
	public static final int bookmark_list_context;
	
	public static final int bookmark_tabs_options;
	
	public static final int favourite_list_context;
	
	public static final int gateway_list_context;
	
	public static final int gateway_list_options;
	
	public static final int home_options;
	
	public static final int trusted_certs_context;
	
	public static final int weebfeed_list_options;
	
	static {
		bookmark_list_context = 2131689472;
		bookmark_tabs_options = 2131689473;
		favourite_list_context = 2131689474;
		gateway_list_context = 2131689475;
		gateway_list_options = 2131689476;
		home_options = 2131689477;
		trusted_certs_context = 2131689478;
		weebfeed_list_options = 2131689479;
	}
}
