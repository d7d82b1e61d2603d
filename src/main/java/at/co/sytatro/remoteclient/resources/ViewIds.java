/*
 * Maps 150 view and menu-item names to distinct integer identifiers covering 2131165184 to
 * 2131165333 without gaps. The 52 fields given a value at declaration are compile-time constants,
 * inlined at each use, so changing one requires every user to be rebuilt. The other 98 are blank
 * finals that the static block fills when the class is first initialized, and users read them at
 * run time. Unlike Layouts and Menus, value order here does not follow name order, so a name's
 * neighbours in the list say nothing about its value.
 */
package at.co.sytatro.remoteclient.resources;

public final class ViewIds {
	/**
	 * The abs__ entries are all constants with values between 2131165194 and 2131165234. For
	 * example, abs__action_bar is 2131165218, next to abs__action_bar_container at 2131165217.
	 */
	public static final int abs__action_bar = 2131165218;
	public static final int abs__action_bar_container = 2131165217;
	public static final int abs__action_bar_subtitle = 2131165201;
	public static final int abs__action_bar_title = 2131165200;
	public static final int abs__action_context_bar = 2131165219;
	public static final int abs__action_menu_divider = 2131165196;
	public static final int abs__action_menu_presenter = 2131165197;
	public static final int abs__action_mode_bar = 2131165222;
	public static final int abs__action_mode_bar_stub = 2131165221;
	public static final int abs__action_mode_close_button = 2131165204;
	public static final int abs__activity_chooser_view_content = 2131165205;
	public static final int abs__checkbox = 2131165214;
	public static final int abs__content = 2131165213;
	public static final int abs__default_activity_button = 2131165208;
	public static final int abs__expand_activities_button = 2131165206;
	public static final int abs__home = 2131165194;
	public static final int abs__icon = 2131165210;
	public static final int abs__image = 2131165207;
	public static final int abs__imageButton = 2131165202;
	public static final int abs__list_item = 2131165209;
	public static final int abs__progress_circular = 2131165198;
	public static final int abs__progress_horizontal = 2131165199;
	public static final int abs__radio = 2131165216;
	public static final int abs__search_badge = 2131165225;
	public static final int abs__search_bar = 2131165224;
	public static final int abs__search_button = 2131165226;
	public static final int abs__search_close_btn = 2131165231;
	public static final int abs__search_edit_frame = 2131165227;
	public static final int abs__search_go_btn = 2131165233;
	public static final int abs__search_mag_icon = 2131165228;
	public static final int abs__search_plate = 2131165229;
	public static final int abs__search_src_text = 2131165230;
	public static final int abs__search_voice_btn = 2131165234;
	public static final int abs__shortcut = 2131165215;
	public static final int abs__split_action_bar = 2131165220;
	public static final int abs__submit_area = 2131165232;
	public static final int abs__textButton = 2131165203;
	public static final int abs__title = 2131165211;
	public static final int abs__titleDivider = 2131165212;
	public static final int abs__up = 2131165195;
	/**
	 * From here on, most fields are blank finals. Code that branches on a clicked view or menu
	 * item using these values must use if/else comparisons, because a switch case label needs a
	 * constant expression: case ViewIds.action_done would not compile, while case
	 * ViewIds.edit_query would.
	 */
	public static final int action_cancel;
	public static final int action_done;
	public static final int apps_container;
	public static final int arguments;
	public static final int autoreconnect;
	public static final int border;
	public static final int button_bar;
	public static final int cert_details_message;
	public static final int cert_details_view;
	/**
	 * The eight cert_detailsview_ fields get the consecutive values 2131165239 to 2131165246 in
	 * the static block. They are assigned in the order cn, o, ou, serial_number, valid_from,
	 * expires, sha1, md5, rather than alphabetically.
	 */
	public static final int cert_detailsview_cn;
	public static final int cert_detailsview_expires;
	public static final int cert_detailsview_md5;
	public static final int cert_detailsview_o;
	public static final int cert_detailsview_ou;
	public static final int cert_detailsview_serial_number;
	public static final int cert_detailsview_sha1;
	public static final int cert_detailsview_valid_from;
	public static final int clienthostname;
	public static final int colors;
	public static final int connection_test;
	public static final int console;
	public static final int content_frame;
	public static final int copyright_label;
	public static final int credentials;
	public static final int credentials_container;
	public static final int credentials_list;
	public static final int default_port;
	public static final int delete;
	/**
	 * This is one of the ten constants wrap_content, normal, listMode, tabMode, useLogo, showHome,
	 * homeAsUp, showTitle, showCustom and disableHome, which hold the lowest values, 2131165184 to
	 * 2131165193.
	 */
	public static final int disableHome = 2131165193;
	/**
	 * This constant sits at 2131165223, inside the abs__ range between abs__action_mode_bar
	 * (2131165222) and abs__search_bar (2131165224).
	 */
	public static final int edit_query = 2131165223;
	public static final int enable_3gmode;
	public static final int error_container;
	public static final int expand;
	public static final int filter;
	public static final int gateway;
	public static final int height;
	public static final int help_root;
	public static final int help_webview;
	public static final int homeAsUp = 2131165190;
	public static final int host;
	public static final int indicator;
	public static final int keyboard_locale;
	public static final int keyboard_mode;
	public static final int label;
	public static final int layoutHelper;
	public static final int listMode = 2131165186;
	public static final int lockscreen;
	public static final int login_btn;
	/**
	 * Thirteen menu_ fields hold the top of the range, 2131165321 to 2131165333, and all are blank
	 * finals. The exception is menu_frame, which sits far lower at 2131165236.
	 */
	public static final int menu_about;
	public static final int menu_add_bookmark;
	public static final int menu_add_gateway;
	public static final int menu_add_webfeed;
	public static final int menu_changelog;
	public static final int menu_delete;
	public static final int menu_duplicate;
	public static final int menu_edit;
	public static final int menu_favourite;
	public static final int menu_frame;
	public static final int menu_global_settings;
	public static final int menu_help;
	public static final int menu_search_bookmark;
	public static final int menu_unfavourite;
	public static final int modifierKeyboard;
	public static final int mousemode;
	public static final int normal = 2131165185;
	public static final int oss_copyright_label;
	public static final int oss_licenses_label;
	public static final int pager;
	public static final int password;
	/**
	 * The seven perf_ fields are consecutive, from 2131165275 to 2131165281. They are assigned in
	 * the order wallpaper, windowdrag, menuanim, cursoreffects, themes, fontsmoothing,
	 * desktopeffects.
	 */
	public static final int perf_cursoreffects;
	public static final int perf_desktopeffects;
	public static final int perf_fontsmoothing;
	public static final int perf_menuanim;
	public static final int perf_themes;
	public static final int perf_wallpaper;
	public static final int perf_windowdrag;
	public static final int performance;
	public static final int port;
	public static final int program;
	public static final int proxy;
	public static final int rail;
	public static final int rate_app_label;
	public static final int remove;
	public static final int renderView;
	public static final int resolution;
	public static final int reuse_credentials;
	public static final int screen;
	/**
	 * This is the only constant whose value, 2131165237, lies among the static-block values:
	 * content_frame and menu_frame take 2131165235 and 2131165236 just before it, and searchbox
	 * takes 2131165238 just after.
	 */
	public static final int scroll_view = 2131165237;
	public static final int sdcard;
	public static final int searchbox;
	public static final int securitylevel;
	public static final int showCustom = 2131165192;
	public static final int showHome = 2131165189;
	public static final int showTitle = 2131165191;
	public static final int sound;
	public static final int specialKeyboard;
	public static final int statusbar;
	public static final int stored_credentials_category;
	public static final int swap_buttons;
	public static final int tabMode = 2131165187;
	public static final int textInput;
	public static final int url;
	public static final int useLogo = 2131165188;
	public static final int username;
	public static final int utilitybar;
	public static final int vdiinfo;
	public static final int version_label;
	public static final int width;
	public static final int workingdir;
	public static final int wrap_content = 2131165184;

	static {
		// Gives each of the 98 blank finals its value exactly once, as Java requires; leaving one
		// out or assigning it twice stops the class from compiling. The assignments run in name
		// order, not value order. No value here or among the constants above repeats, but nothing
		// checks that, so a new entry must take a value that no other field in this class uses.
		action_cancel = 2131165292;
		action_done = 2131165293;
		apps_container = 2131165317;
		arguments = 2131165284;
		autoreconnect = 2131165260;
		border = 2131165286;
		button_bar = 2131165311;
		cert_details_message = 2131165247;
		cert_details_view = 2131165248;
		cert_detailsview_cn = 2131165239;
		cert_detailsview_expires = 2131165244;
		cert_detailsview_md5 = 2131165246;
		cert_detailsview_o = 2131165240;
		cert_detailsview_ou = 2131165241;
		cert_detailsview_serial_number = 2131165242;
		cert_detailsview_sha1 = 2131165245;
		cert_detailsview_valid_from = 2131165243;
		clienthostname = 2131165262;
		colors = 2131165297;
		connection_test = 2131165272;
		console = 2131165257;
		content_frame = 2131165235;
		copyright_label = 2131165302;
		credentials = 2131165320;
		credentials_container = 2131165273;
		credentials_list = 2131165313;
		default_port = 2131165269;
		delete = 2131165315;
		enable_3gmode = 2131165254;
		error_container = 2131165316;
		expand = 2131165312;
		filter = 2131165298;
		gateway = 2131165270;
		height = 2131165308;
		help_root = 2131165309;
		help_webview = 2131165310;
		host = 2131165267;
		indicator = 2131165314;
		keyboard_locale = 2131165264;
		keyboard_mode = 2131165265;
		label = 2131165266;
		layoutHelper = 2131165252;
		lockscreen = 2131165289;
		login_btn = 2131165318;
		menu_about = 2131165332;
		menu_add_bookmark = 2131165325;
		menu_add_gateway = 2131165328;
		menu_add_webfeed = 2131165333;
		menu_changelog = 2131165330;
		menu_delete = 2131165321;
		menu_duplicate = 2131165324;
		menu_edit = 2131165322;
		menu_favourite = 2131165323;
		menu_frame = 2131165236;
		menu_global_settings = 2131165329;
		menu_help = 2131165331;
		menu_search_bookmark = 2131165326;
		menu_unfavourite = 2131165327;
		modifierKeyboard = 2131165249;
		mousemode = 2131165288;
		oss_copyright_label = 2131165305;
		oss_licenses_label = 2131165304;
		pager = 2131165306;
		password = 2131165295;
		perf_cursoreffects = 2131165278;
		perf_desktopeffects = 2131165281;
		perf_fontsmoothing = 2131165280;
		perf_menuanim = 2131165277;
		perf_themes = 2131165279;
		perf_wallpaper = 2131165275;
		perf_windowdrag = 2131165276;
		performance = 2131165256;
		port = 2131165268;
		program = 2131165282;
		proxy = 2131165271;
		rail = 2131165285;
		rate_app_label = 2131165303;
		remove = 2131165274;
		renderView = 2131165251;
		resolution = 2131165296;
		reuse_credentials = 2131165300;
		screen = 2131165255;
		sdcard = 2131165258;
		searchbox = 2131165238;
		securitylevel = 2131165261;
		sound = 2131165259;
		specialKeyboard = 2131165253;
		statusbar = 2131165290;
		stored_credentials_category = 2131165319;
		swap_buttons = 2131165291;
		textInput = 2131165250;
		url = 2131165299;
		username = 2131165294;
		utilitybar = 2131165287;
		vdiinfo = 2131165263;
		version_label = 2131165301;
		width = 2131165307;
		// This is the last assignment. In value, workingdir (2131165283) falls between program
		// (2131165282) and arguments (2131165284).
		workingdir = 2131165283;
	}
}
