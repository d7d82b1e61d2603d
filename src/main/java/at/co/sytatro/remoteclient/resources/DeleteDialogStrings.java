/*
 * Six integer identifiers for delete-dialog titles and messages, with one pair each for bookmarks,
 * certs and gateways. All are set in the static block, so none is a compile-time constant and none
 * can be a switch case label.
 */
package at.co.sytatro.remoteclient.resources;

public final class DeleteDialogStrings {
	
	public static final int dialog_delete_bookmarks_message;
	
	public static final int dialog_delete_bookmarks_title;
	
	public static final int dialog_delete_certs_message;
	
	public static final int dialog_delete_certs_title;
	
	public static final int dialog_delete_gateways_message;
	
	public static final int dialog_delete_gateways_title;
	
	static {
		// Each title takes an even value and its message the next odd one. For example, the
		// bookmarks title is 2131623936 and its message is 2131623937.
		dialog_delete_bookmarks_message = 2131623937;
		dialog_delete_bookmarks_title = 2131623936;
		dialog_delete_certs_message = 2131623939;
		dialog_delete_certs_title = 2131623938;
		dialog_delete_gateways_message = 2131623941;
		dialog_delete_gateways_title = 2131623940;
	}
}
