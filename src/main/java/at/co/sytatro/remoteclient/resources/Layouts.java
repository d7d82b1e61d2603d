/*
 * Maps 84 layout names to distinct integer identifiers that run without gaps from 2130903040 to
 * 2130903123, in the same order as the names sort alphabetically. Fields given a value where they
 * are declared are compile-time constants, inlined at each use. The rest are blank finals set in
 * the static block and read at run time once the class is initialized. Callers can pass both kinds
 * the same way as plain ints, but only the inline ones can appear as switch case labels.
 */
package at.co.sytatro.remoteclient.resources;

public final class Layouts {

	/**
	 * This is the lowest value, and each field in declaration order is one higher than the one
	 * before; for example, abs__action_bar_home is 2130903041.
	 */
	public static final int about = 2130903040;

	public static final int abs__action_bar_home = 2130903041;
	
	public static final int abs__action_bar_tab = 2130903042;
	
	public static final int abs__action_bar_tab_bar_view = 2130903043;
	
	public static final int abs__action_bar_title_item = 2130903044;
	
	public static final int abs__action_menu_item_layout = 2130903045;
	
	public static final int abs__action_menu_layout = 2130903046;
	
	public static final int abs__action_mode_bar = 2130903047;
	
	public static final int abs__action_mode_close_item = 2130903048;
	
	public static final int abs__activity_chooser_view = 2130903049;
	
	public static final int abs__activity_chooser_view_list_item = 2130903050;
	
	public static final int abs__dialog_title_holo = 2130903051;
	
	public static final int abs__list_menu_item_checkbox = 2130903052;
	
	public static final int abs__list_menu_item_icon = 2130903053;
	
	public static final int abs__list_menu_item_layout = 2130903054;
	
	public static final int abs__list_menu_item_radio = 2130903055;
	
	public static final int abs__popup_menu_item_layout = 2130903056;
	
	public static final int abs__screen_action_bar = 2130903057;
	
	public static final int abs__screen_action_bar_overlay = 2130903058;
	
	public static final int abs__screen_simple = 2130903059;
	
	public static final int abs__screen_simple_overlay_action_mode = 2130903060;
	
	public static final int abs__search_dropdown_item_icons_2line = 2130903061;
	
	public static final int abs__search_view = 2130903062;
	
	public static final int abs__simple_dropdown_hint = 2130903063;
	
	
	/**
	 * This field takes 2130903064 in the static block, filling the gap between
	 * abs__simple_dropdown_hint (2130903063) and act_content_frame_twopanes (2130903065). Removing
	 * its assignment would leave a blank final unset, which Java rejects.
	 */
	public static final int act_content_frame;
	
	public static final int act_content_frame_twopanes = 2130903065;
	
	public static final int act_login;
	
	public static final int bookmarks;
	
	public static final int button_preference;
	
	public static final int cert_details = 2130903069;
	
	public static final int cert_details_dialog;
	
	public static final int certs;
	
	public static final int desktop;
	
	public static final int dialog_rename_label;
	
	public static final int edit_bookmark_3gmode = 2130903074;
	
	public static final int edit_bookmark_advanced = 2130903075;
	
	public static final int edit_bookmark_connection = 2130903076;
	
	public static final int edit_bookmark_credentials;
	
	public static final int edit_bookmark_performance = 2130903078;
	
	public static final int edit_bookmark_remoteprogram = 2130903079;
	
	public static final int edit_bookmark_sessionui = 2130903080;
	
	/**
	 * This field is set in the static block while its _twopanes partner is a constant, so a switch
	 * over layout ids could name only the partner in a case label. The two values are 2130903081
	 * and 2130903082.
	 */
	public static final int edit_cancel_done_actionbar;
	
	public static final int edit_cancel_done_actionbar_twopanes = 2130903082;
	
	public static final int edit_credentials = 2130903083;
	
	public static final int edit_credentials_tag = 2130903084;
	
	public static final int edit_credentials_tag_twopanes = 2130903085;
	
	public static final int edit_gateway = 2130903086;
	
	public static final int edit_screenconfiguration = 2130903087;
	
	public static final int edit_webfeed = 2130903088;
	
	public static final int frag_about;
	
	public static final int frag_bookmark_list;
	
	public static final int frag_bookmark_tabs;
	
	public static final int frag_edit_bookmark_3gmode;
	
	public static final int frag_edit_bookmark_advanced;
	
	public static final int frag_edit_bookmark_connection;
	
	public static final int frag_edit_bookmark_remoteprogram;
	
	public static final int frag_edit_bookmark_sessionui;
	
	public static final int frag_edit_gateway;
	
	public static final int frag_edit_webfeed;
	
	public static final int frag_favourite_list;
	
	public static final int frag_gateway_list;
	
	/**
	 * This is the only frag_ entry that is a compile-time constant, taking 2130903101 between
	 * frag_gateway_list and frag_resolutions, both of which are set in the static block.
	 */
	public static final int frag_preference_list = 2130903101;
	
	public static final int frag_resolutions;
	
	public static final int frag_side_navigation;
	
	public static final int frag_trusted_certs;
	
	public static final int frag_webfeed_list;
	
	public static final int help;
	
	public static final int idle_dialog;
	
	public static final int li_bookmark;
	
	public static final int li_bookmark_credentials;
	
	public static final int li_certificate;
	
	public static final int li_edit_spinner;
	
	public static final int li_gateway;
	
	public static final int li_login_credentials;
	
	public static final int li_rail_window;
	
	/**
	 * This is a constant at 2130903115, between li_rail_window and li_side_navigation, both of
	 * which are set in the static block.
	 */
	public static final int li_shortcut = 2130903115;
	
	public static final int li_side_navigation;
	
	public static final int li_webfeed_app;
	
	public static final int li_webfeed_server;
	
	/**
	 * list_popup through sherlock_spinner_item are constants with the consecutive values
	 * 2130903119 to 2130903122.
	 */
	public static final int list_popup = 2130903119;
	
	public static final int login = 2130903120;
	
	public static final int sherlock_spinner_dropdown_item = 2130903121;
	
	public static final int sherlock_spinner_item = 2130903122;
	
	public static final int shortcuts;

	static {
		// Assigns each blank final declared above exactly once; Java rejects a missing or repeated
		// assignment here. The block runs once, the first time a non-constant field of this class
		// is read, so these values are in place before any caller sees them. Nothing here checks
		// for duplicates, so a new entry must take a value no other field in this class uses.
		act_content_frame = 2130903064;
		act_login = 2130903066;
		bookmarks = 2130903067;
		button_preference = 2130903068;
		cert_details_dialog = 2130903070;
		certs = 2130903071;
		desktop = 2130903072;
		dialog_rename_label = 2130903073;
		edit_bookmark_credentials = 2130903077;
		edit_cancel_done_actionbar = 2130903081;
		frag_about = 2130903089;
		frag_bookmark_list = 2130903090;
		frag_bookmark_tabs = 2130903091;
		frag_edit_bookmark_3gmode = 2130903092;
		frag_edit_bookmark_advanced = 2130903093;
		frag_edit_bookmark_connection = 2130903094;
		frag_edit_bookmark_remoteprogram = 2130903095;
		frag_edit_bookmark_sessionui = 2130903096;
		frag_edit_gateway = 2130903097;
		frag_edit_webfeed = 2130903098;
		frag_favourite_list = 2130903099;
		frag_gateway_list = 2130903100;
		frag_resolutions = 2130903102;
		frag_side_navigation = 2130903103;
		frag_trusted_certs = 2130903104;
		frag_webfeed_list = 2130903105;
		help = 2130903106;
		idle_dialog = 2130903107;
		li_bookmark = 2130903108;
		li_bookmark_credentials = 2130903109;
		li_certificate = 2130903110;
		li_edit_spinner = 2130903111;
		li_gateway = 2130903112;
		li_login_credentials = 2130903113;
		li_rail_window = 2130903114;
		li_side_navigation = 2130903116;
		li_webfeed_app = 2130903117;
		li_webfeed_server = 2130903118;
		// This is the highest value, 2130903123, one above the constant sherlock_spinner_item at
		// 2130903122.
		shortcuts = 2130903123;
	}
}
