/*
 * Maps the names of the application's string resources to int identifiers, held in public static
 * final fields of a final class with no methods. Some fields are set inline with literals and so
 * are compile-time constants, which other classes copy into their own compiled code. The rest are
 * blank finals that get their values in the static initializer at the end. Callers read those from
 * this class at run time, and the first such read triggers that initializer. The two kinds are
 * mixed within every name prefix, so where a field's value is set, not its name, decides whether
 * it can be inlined or used as a switch case label.
 */
package at.co.sytatro.remoteclient.resources;

/**
 * Identifiers of the application's string resources.
 */
public final class StringResources
{
    /**
     * Blank final with no initializer; its value, 2131099864, is assigned in the static block
     * below. Definite-assignment rules demand exactly one such assignment, so deleting that line,
     * or adding a second one, stops compilation. A read of this field from another class makes the
     * JVM initialize this class first, so callers never see the default 0.
     */
    public static final int about;

    /**
     * Initialized inline with a constant expression, so this is a constant variable. Code
     * elsewhere that reads it gets 2131099723 copied in at compile time, and a changed value here
     * reaches that code only once it is recompiled too. about and about_title carry unrelated
     * values, 2131099864 and 2131099723, so neither can be computed from the other.
     */
    public static final int about_title = 2131099723;

    /**
     * The abs__ identifiers fill a tight block from 2131099649 to 2131099663, but their value
     * order does not follow their name order. For example, abs__activity_chooser_view_see_all at
     * 2131099653 sits below abs__activity_chooser_view_dialog_title_default at 2131099654. Refer
     * to each one by name, never as an offset from a neighbour.
     */
    public static final int abs__action_bar_home_description = 2131099649;

    public static final int abs__action_bar_up_description = 2131099650;

    public static final int abs__action_menu_overflow_description = 2131099651;

    public static final int abs__action_mode_done = 2131099652;

    public static final int abs__activity_chooser_view_dialog_title_default = 2131099654;

    public static final int abs__activity_chooser_view_see_all = 2131099653;

    public static final int abs__activitychooserview_choose_application = 2131099656;

    public static final int abs__searchview_description_clear = 2131099661;

    public static final int abs__searchview_description_query = 2131099660;

    public static final int abs__searchview_description_search = 2131099659;

    public static final int abs__searchview_description_submit = 2131099662;

    public static final int abs__searchview_description_voice = 2131099663;

    /**
     * abs__share_action_provider_share_with (2131099655) and abs__shareactionprovider_share_with
     * (2131099657) differ only by underscores, yet they hold distinct values. Writing one where
     * the other was meant silently selects a different identifier rather than failing to compile.
     */
    public static final int abs__share_action_provider_share_with = 2131099655;

    public static final int abs__shareactionprovider_share_with = 2131099657;

    public static final int abs__shareactionprovider_share_with_application = 2131099658;

    public static final int advanced_settings_title = 2131099925;

    /**
     * Both store-link fields are blank finals. amazon_market_rate_link gets 2131099720 and
     * google_market_rate_link gets 2131099719, adjacent but in reverse name order. Code choosing
     * between them has to name the field it wants.
     */
    public static final int amazon_market_rate_link;

    public static final int app_copyright = 2131099671;

    public static final int app_icon = 2131099840;

    /**
     * app_name and app_owner are blank finals, while app_copyright and app_icon beside them are
     * inline constants. A run-time read of app_name yields 2131099666 only after this class has
     * been initialized, which the JVM performs before the first outside read.
     */
    public static final int app_name;

    public static final int app_owner;

    public static final int auto_reconnect_no_stored_credentials;

    public static final int auto_reconnect_with;

    public static final int bm_add_button = 2131099862;

    public static final int bm_help_button = 2131099863;

    public static final int bm_my_bookmarks = 2131099861;

    public static final int bm_settings_button = 2131099865;

    /**
     * The 3g toggle strings run label, on, off in value: label 2131099940, _on 2131099941, _off
     * 2131099942. The console toggle below runs label, off, on (2131099927, 2131099928,
     * 2131099929). No fixed offset therefore leads from a label to its on or off text.
     */
    public static final int bmpref_advanced_connection_3g_enabled = 2131099940;

    public static final int bmpref_advanced_connection_3g_enabled_off = 2131099942;

    public static final int bmpref_advanced_connection_3g_enabled_on = 2131099941;

    public static final int bmpref_advanced_connection_3g_performance = 2131099943;

    public static final int bmpref_advanced_connection_3g_screen = 2131099944;

    public static final int bmpref_advanced_connection_auto_reconnect = 2131099938;

    public static final int bmpref_advanced_connection_clienthostname = 2131099945;

    public static final int bmpref_advanced_connection_console = 2131099927;

    public static final int bmpref_advanced_connection_console_off = 2131099928;

    public static final int bmpref_advanced_connection_console_on = 2131099929;

    /**
     * The connection settings between 2131099926 and 2131099939 are ordered by value as label,
     * console, mountstorage, sound, performance, keyboardlocale, keyboard, security_level,
     * auto_reconnect, remote_program, which differs from their alphabetical order here.
     * keyboardlocale (2131099935) comes one below keyboard (2131099936).
     */
    public static final int bmpref_advanced_connection_keyboard = 2131099936;

    public static final int bmpref_advanced_connection_keyboardlocale = 2131099935;

    public static final int bmpref_advanced_connection_label = 2131099926;

    public static final int bmpref_advanced_connection_mountstorage = 2131099930;

    public static final int bmpref_advanced_connection_mountstorage_off = 2131099931;

    public static final int bmpref_advanced_connection_mountstorage_on = 2131099932;

    public static final int bmpref_advanced_connection_performance = 2131099934;

    public static final int bmpref_advanced_connection_remote_program = 2131099939;

    public static final int bmpref_advanced_connection_security_level = 2131099937;

    public static final int bmpref_advanced_connection_sound = 2131099933;

    public static final int bmpref_advanced_label = 2131099901;

    /**
     * In the performance group each setting takes three consecutive values ordered label, off, on;
     * for example, cursor_effects is 2131099958, 2131099959 and 2131099960. By value the settings
     * run wallpaper, window_drag, menu_animation, cursor_effects, themes, font_smoothing,
     * desktop_effects, from 2131099949 up to 2131099969, with the group label at 2131099948.
     */
    public static final int bmpref_advanced_performance_cursor_effects = 2131099958;

    public static final int bmpref_advanced_performance_cursor_effects_off = 2131099959;

    public static final int bmpref_advanced_performance_cursor_effects_on = 2131099960;

    public static final int bmpref_advanced_performance_desktop_effects = 2131099967;

    public static final int bmpref_advanced_performance_desktop_effects_off = 2131099968;

    public static final int bmpref_advanced_performance_desktop_effects_on = 2131099969;

    public static final int bmpref_advanced_performance_font_smoothing = 2131099964;

    public static final int bmpref_advanced_performance_font_smoothing_off = 2131099965;

    public static final int bmpref_advanced_performance_font_smoothing_on = 2131099966;

    public static final int bmpref_advanced_performance_label = 2131099948;

    public static final int bmpref_advanced_performance_menu_animation = 2131099955;

    public static final int bmpref_advanced_performance_menu_animation_off = 2131099956;

    public static final int bmpref_advanced_performance_menu_animation_on = 2131099957;

    public static final int bmpref_advanced_performance_themes = 2131099961;

    public static final int bmpref_advanced_performance_themes_off = 2131099962;

    public static final int bmpref_advanced_performance_themes_on = 2131099963;

    public static final int bmpref_advanced_performance_wallpaper = 2131099949;

    public static final int bmpref_advanced_performance_wallpaper_off = 2131099950;

    public static final int bmpref_advanced_performance_wallpaper_on = 2131099951;

    public static final int bmpref_advanced_performance_window_drag = 2131099952;

    public static final int bmpref_advanced_performance_window_drag_off = 2131099953;

    public static final int bmpref_advanced_performance_window_drag_on = 2131099954;

    public static final int bmpref_advanced_remote_args = 2131099973;

    public static final int bmpref_advanced_remote_label = 2131099970;

    public static final int bmpref_advanced_remote_program = 2131099971;

    public static final int bmpref_advanced_remote_rail = 2131099974;

    public static final int bmpref_advanced_remote_working_dir = 2131099972;

    public static final int bmpref_advanced_ui_border = 2131099976;

    /**
     * The ui group spans 2131099975 to 2131099988. Its three toggles, status_bar, swap_buttons and
     * connection_tests, each follow label, off, on in value; connection_tests, for example, is
     * 2131099986, 2131099987 and 2131099988. border, utility_bar, mouse_mode and lockscreen take
     * single values in between.
     */
    public static final int bmpref_advanced_ui_connection_tests = 2131099986;

    public static final int bmpref_advanced_ui_connection_tests_off = 2131099987;

    public static final int bmpref_advanced_ui_connection_tests_on = 2131099988;

    public static final int bmpref_advanced_ui_label = 2131099975;

    public static final int bmpref_advanced_ui_lockscreen = 2131099982;

    public static final int bmpref_advanced_ui_mouse_mode = 2131099981;

    public static final int bmpref_advanced_ui_status_bar = 2131099977;

    public static final int bmpref_advanced_ui_status_bar_off = 2131099978;

    public static final int bmpref_advanced_ui_status_bar_on = 2131099979;

    public static final int bmpref_advanced_ui_swap_buttons = 2131099983;

    public static final int bmpref_advanced_ui_swap_buttons_off = 2131099984;

    public static final int bmpref_advanced_ui_swap_buttons_on = 2131099985;

    public static final int bmpref_advanced_ui_utility_bar = 2131099980;

    /**
     * This group mixes both kinds of field under one prefix. The group's label, manage_label and
     * current_label (2131099894 to 2131099896) are inline constants. connect_without, the domain,
     * password and username labels, and new_credentials and stored_credentials are blank finals
     * set in the static block. Only the inline ones can serve as case labels in a switch.
     */
    public static final int bmpref_credentials_connect_without;

    public static final int bmpref_credentials_current_label = 2131099896;

    public static final int bmpref_credentials_domain_label;

    public static final int bmpref_credentials_label = 2131099894;

    public static final int bmpref_credentials_manage_label = 2131099895;

    public static final int bmpref_credentials_new_credentials;

    public static final int bmpref_credentials_password_label;

    public static final int bmpref_credentials_stored_credentials;

    public static final int bmpref_credentials_username_label;

    public static final int bmpref_gateway_credentials_label = 2131099917;

    public static final int bmpref_gateway_credentials_use_bookmark = 2131099898;

    public static final int bmpref_gateway_label = 2131099891;

    /**
     * Here _on (2131099915) lies below _off (2131099916), unlike the performance toggles.
     * bmpref_tsg_enabled (2131099892) and bmpref_tsg_disabled (2131099893) likewise put the
     * enabled text first.
     */
    public static final int bmpref_gateway_tsg_enabled_label = 2131099914;

    public static final int bmpref_gateway_tsg_enabled_off = 2131099916;

    public static final int bmpref_gateway_tsg_enabled_on = 2131099915;

    public static final int bmpref_gateway_tsg_label = 2131099913;

    public static final int bmpref_host_label = 2131099886;

    public static final int bmpref_hostname_label = 2131099888;

    public static final int bmpref_label_label = 2131099887;

    /**
     * A blank final assigned 2131099902, which places it by value between bmpref_advanced_label
     * (2131099901) and screen_settings_title (2131099903) rather than near the other gateway
     * identifiers.
     */
    public static final int bmpref_no_gateway_used;

    public static final int bmpref_port_label = 2131099889;

    public static final int bmpref_screen_colors_label = 2131099905;

    public static final int bmpref_screen_custom_height_label = 2131099908;

    public static final int bmpref_screen_custom_width_label = 2131099907;

    public static final int bmpref_screen_filtering_label = 2131099909;

    /**
     * _on is 2131099910 and _off is 2131099911, so this pair also breaks the label, off, on order.
     * The group's own label sits at 2131099909.
     */
    public static final int bmpref_screen_filtering_off = 2131099911;

    public static final int bmpref_screen_filtering_on = 2131099910;

    public static final int bmpref_screen_label = 2131099900;

    public static final int bmpref_screen_resolution_label = 2131099906;

    public static final int bmpref_settings_label = 2131099899;

    public static final int bmpref_tsg_disabled = 2131099893;

    public static final int bmpref_tsg_enabled = 2131099892;

    public static final int bmpref_use_system_proxy_label = 2131099890;

    public static final int bookmark_list_title;

    public static final int bookmark_title = 2131099866;

    public static final int bookmark_username;

    public static final int buy = 2131099679;

    /**
     * cancel and ok (2131099690 and 2131099689) are blank finals, but yes and no (2131099691 and
     * 2131099692) are inline constants, although the four values are consecutive. A switch over a
     * button-text identifier can use yes and no as case labels, but it needs another comparison,
     * such as an if chain, for cancel and ok.
     */
    public static final int cancel;

    /**
     * Apart from cert_manage at 2131099841, the cert_ values lie between 2131100054 and
     * 2131100073. The detail fields, cert_common_name (2131100057) through cert_md5_fingerprint
     * (2131100064) plus cert_expires_on and cert_valid_from, are inline. Trust choices and
     * verdicts such as cert_trust_always, cert_is_expired and cert_could_not_read are blank
     * finals.
     */
    public static final int cert_alert_title;

    public static final int cert_common_name = 2131100057;

    public static final int cert_could_not_read;

    public static final int cert_do_not_connect;

    public static final int cert_expires_on = 2131100062;

    public static final int cert_hostname_does_not_match;

    public static final int cert_is_expired;

    public static final int cert_is_valid;

    public static final int cert_manage = 2131099841;

    public static final int cert_md5_fingerprint = 2131100064;

    public static final int cert_not_validated;

    public static final int cert_organization = 2131100058;

    public static final int cert_organizational_unit = 2131100059;

    public static final int cert_serial_number = 2131100060;

    public static final int cert_sha1_fingerprint = 2131100063;

    public static final int cert_trust_always;

    public static final int cert_trust_once;

    public static final int cert_unsecure_abort;

    public static final int cert_unsecure_but_override;

    public static final int cert_valid_from = 2131100061;

    public static final int changelog;

    public static final int changelog_fragment_title;

    /**
     * clone (2131099881) is a blank final and clone_of (2131099882) an inline constant, although
     * their values are adjacent.
     */
    public static final int clone;

    public static final int clone_of = 2131099882;

    public static final int connect_with = 2131099787;

    public static final int connecting_to_host;

    public static final int copyright_year_app;

    public static final int could_not_launch_market;

    public static final int crash_dialog_comment_prompt;

    public static final int crash_dialog_ok_toast;

    public static final int crash_dialog_text;

    public static final int crash_dialog_title;

    public static final int crash_notif_text;

    public static final int crash_notif_ticker_text;

    public static final int crash_notif_title;

    public static final int credential_error = 2131099999;

    public static final int delete;

    public static final int dialog_active_session_message;

    public static final int dialog_active_session_neutral;

    public static final int dialog_active_session_no;

    public static final int dialog_active_session_yes;

    /**
     * The active-session dialog strings are all blank finals, running 2131099711 to 2131099715 in
     * the order title, message, yes, neutral, no. The title field is spelled
     * dialog_activy_session_title, so a text search for dialog_active_session_ misses it.
     */
    public static final int dialog_activy_session_title;

    public static final int dialog_delete_webfeed_message;

    public static final int dialog_delete_webfeed_title;

    public static final int dialog_disconnect_message;

    public static final int done;

    public static final int download_rdp_file_message;

    public static final int download_rdp_file_title;

    public static final int edit;

    public static final int edit_action_cancel = 2131099801;

    public static final int edit_action_done = 2131099802;

    public static final int edit_bm_3gmode_text = 2131099748;

    public static final int edit_bm_arguments_hint = 2131099774;

    public static final int edit_bm_arguments_label = 2131099773;

    public static final int edit_bm_autoreconnect_label = 2131099730;

    public static final int edit_bm_border_label = 2131099777;

    public static final int edit_bm_category_3gmode = 2131099747;

    public static final int edit_bm_category_advanced = 2131099726;

    public static final int edit_bm_category_credentials = 2131099760;

    public static final int edit_bm_category_host = 2131099749;

    public static final int edit_bm_category_keyboard = 2131099736;

    public static final int edit_bm_category_performance = 2131099739;

    public static final int edit_bm_category_remoteprogram = 2131099768;

    public static final int edit_bm_category_ui = 2131099776;

    public static final int edit_bm_clienthostname_hint = 2131099732;

    public static final int edit_bm_clienthostname_label = 2131099731;

    public static final int edit_bm_console_text = 2131099727;

    public static final int edit_bm_gateway_help = 2131099759;

    public static final int edit_bm_gateway_label = 2131099757;

    public static final int edit_bm_gateway_no_gateway;

    public static final int edit_bm_host_hint = 2131099752;

    public static final int edit_bm_host_label = 2131099753;

    public static final int edit_bm_keyboardlocale_label = 2131099737;

    public static final int edit_bm_keyboardmode_label = 2131099738;

    public static final int edit_bm_label_hint = 2131099750;

    public static final int edit_bm_label_label = 2131099751;

    public static final int edit_bm_lockscreen_label = 2131099781;

    public static final int edit_bm_mousemode_label = 2131099780;

    public static final int edit_bm_nav_3gmode;

    public static final int edit_bm_nav_advanced;

    public static final int edit_bm_nav_connection;

    public static final int edit_bm_nav_remoteprogram;

    public static final int edit_bm_nav_sessionui;

    public static final int edit_bm_password_hint = 2131099763;

    public static final int edit_bm_password_label = 2131099764;

    public static final int edit_bm_perf_cursoreffects_label = 2131099743;

    public static final int edit_bm_perf_desktopeffects_label = 2131099746;

    public static final int edit_bm_perf_fontsmoothing_label = 2131099745;

    public static final int edit_bm_perf_menuanim_label = 2131099742;

    public static final int edit_bm_perf_themes_label = 2131099744;

    public static final int edit_bm_perf_wallpaper_label = 2131099740;

    public static final int edit_bm_perf_windowdrag_label = 2131099741;

    /**
     * Holds 2131099756, a resource identifier. It is far above 65535, the highest port number, so
     * it must not be passed where a port value is expected.
     */
    public static final int edit_bm_port_default = 2131099756;

    public static final int edit_bm_port_hint = 2131099754;

    public static final int edit_bm_port_label = 2131099755;

    public static final int edit_bm_program_hint = 2131099770;

    public static final int edit_bm_program_label = 2131099769;

    public static final int edit_bm_proxy_text = 2131099765;

    public static final int edit_bm_rail_text = 2131099775;

    public static final int edit_bm_remove_credentials = 2131099767;

    public static final int edit_bm_sdcard_text = 2131099728;

    public static final int edit_bm_securitylevel_label = 2131099733;

    public static final int edit_bm_settings_title = 2131099793;

    public static final int edit_bm_sound_label = 2131099729;

    public static final int edit_bm_statusbar_text = 2131099778;

    public static final int edit_bm_swapbuttons_text = 2131099782;

    public static final int edit_bm_test_text = 2131099766;

    /**
     * The bookmark toasts run cancelled, empty_not_saved, saved at 2131099794 to 2131099796, and
     * the gateway toasts follow the same order at 2131099798 to 2131099800. The webfeed toasts
     * below instead run empty, saved, cancelled at 2131099806 to 2131099808.
     */
    public static final int edit_bm_toast_cancelled;

    public static final int edit_bm_toast_empty_not_saved;

    public static final int edit_bm_toast_saved;

    public static final int edit_bm_username_hint = 2131099761;

    public static final int edit_bm_username_label = 2131099762;

    public static final int edit_bm_utilitybar_label = 2131099779;

    public static final int edit_bm_vdi_hint = 2131099735;

    public static final int edit_bm_vdi_label = 2131099734;

    public static final int edit_bm_workingdir_hint = 2131099772;

    public static final int edit_bm_workingdir_label = 2131099771;

    public static final int edit_bookmark_title = 2131099885;

    public static final int edit_credentials_title = 2131099921;

    public static final int edit_gateway_credentials_help = 2131099815;

    public static final int edit_gateway_title = 2131099797;

    public static final int edit_gateway_toast_cancelled;

    public static final int edit_gateway_toast_empty_not_saved;

    public static final int edit_gateway_toast_saved;

    public static final int edit_screenconf_category = 2131099822;

    public static final int edit_screenconf_colors_label = 2131099830;

    public static final int edit_screenconf_filter_text = 2131099831;

    public static final int edit_screenconf_height_hint = 2131099829;

    public static final int edit_screenconf_resolution_choose = 2131099826;

    /**
     * A blank final given 2131099827, which falls between the inline resolution_choose
     * (2131099826) and width_hint (2131099828). A value's place in the sequence does not predict
     * which kind of field holds it.
     */
    public static final int edit_screenconf_resolution_dialog;

    public static final int edit_screenconf_resolution_label = 2131099824;

    public static final int edit_screenconf_resolution_x = 2131099825;

    public static final int edit_screenconf_screen_label = 2131099823;

    public static final int edit_screenconf_width_hint = 2131099828;

    public static final int edit_webfeed_cancelled_toast;

    public static final int edit_webfeed_category_host = 2131099851;

    public static final int edit_webfeed_empty_toast;

    public static final int edit_webfeed_password_hint = 2131099858;

    public static final int edit_webfeed_password_label = 2131099857;

    public static final int edit_webfeed_reuse_credentials_value_label = 2131099859;

    public static final int edit_webfeed_saved_toast;

    public static final int edit_webfeed_title = 2131099805;

    public static final int edit_webfeed_url_help = 2131099853;

    public static final int edit_webfeed_url_hint = 2131099854;

    public static final int edit_webfeed_url_label = 2131099852;

    public static final int edit_webfeed_username_hint = 2131099856;

    public static final int edit_webfeed_username_label = 2131099855;

    public static final int empty_bookmarks_list = 2131099860;

    public static final int empty_certs_list = 2131100052;

    public static final int empty_favourite_list = 2131099803;

    public static final int empty_favourite_list_help = 2131099804;

    public static final int empty_gateways_list = 2131099809;

    public static final int empty_remoteapps_list;

    public static final int empty_webfeed_list = 2131099845;

    public static final int enter_new_name = 2131099883;

    public static final int error;

    public static final int error_importing_rdpfile_failed;

    public static final int error_malformed_cacheid = 2131099877;

    public static final int error_malformed_url = 2131099874;

    public static final int error_no_active_network;

    public static final int error_reading_stream;

    public static final int error_reading_stream_ssl = 2131099876;

    public static final int error_shortcut_bookmark_not_exist;

    public static final int favor = 2131099786;

    public static final int favourites_list_title;

    /**
     * force holds 2131099648 and force_directory_creation 2131099664; they share a prefix but are
     * sixteen apart, so their values are unrelated.
     */
    public static final int force = 2131099648;

    public static final int force_directory_creation = 2131099664;

    public static final int gateway_settings_title = 2131099912;

    public static final int global_background_label = 2131100021;

    public static final int global_category_session = 2131100005;

    public static final int global_category_ui = 2131100004;

    public static final int global_clicksounds_label = 2131100018;

    public static final int global_clicksounds_off = 2131100020;

    public static final int global_clicksounds_on = 2131100019;

    public static final int global_connectioncenterview_label = 2131100028;

    public static final int global_do_connection_tests_label = 2131100025;

    public static final int global_do_connection_tests_off = 2131100027;

    public static final int global_do_connection_tests_on = 2131100026;

    public static final int global_hardware_keyboard_mode_label = 2131100008;

    public static final int global_hardwarerendering_dialog_message;

    public static final int global_hardwarerendering_dialog_title;

    public static final int global_hardwarerendering_label = 2131100031;

    public static final int global_hardwarerendering_off = 2131100029;

    public static final int global_hardwarerendering_on = 2131100030;

    public static final int global_invertscrolling_label = 2131100013;

    public static final int global_invertscrolling_off = 2131100015;

    public static final int global_invertscrolling_on = 2131100014;

    public static final int global_keyrepeat_label = 2131100007;

    public static final int global_lefthanded_label = 2131100010;

    public static final int global_lefthanded_off = 2131100012;

    public static final int global_lefthanded_on = 2131100011;

    /**
     * These blank finals identify strings, not default values themselves. By value they run
     * connectioncenterview 2131099674, keyrepeat 2131099675, hardware_keyboard_mode 2131099676,
     * scope 2131099677 and background 2131099678.
     */
    public static final int global_pref_background_default;

    public static final int global_pref_connectioncenterview_default;

    public static final int global_pref_hardware_keyboard_mode_default;

    public static final int global_pref_keyrepeat_default;

    public static final int global_pref_scope_default;

    public static final int global_scope_label = 2131100009;

    public static final int global_scrollingspeed_label = 2131100016;

    public static final int global_scrollingspeed_summary;

    public static final int global_secure_https_url_scheme_label = 2131100022;

    public static final int global_secure_https_url_scheme_off = 2131100024;

    public static final int global_secure_https_url_scheme_on = 2131100023;

    public static final int global_settings_title = 2131100006;

    public static final int google_market_rate_link;

    public static final int hello = 2131099665;

    public static final int help;

    public static final int help_fragment_title;

    public static final int help_title = 2131100034;

    public static final int homepage;

    public static final int idle_dialog_message = 2131100001;

    public static final int idle_dialog_title;

    public static final int launcher_shortcut_subtitle;

    public static final int launcher_shortcut_title = 2131100035;

    public static final int list_credentials_title = 2131099918;

    public static final int login_btn_login = 2131099819;

    public static final int login_credentials_title = 2131099989;

    public static final int login_stored_credentials = 2131099818;

    public static final int login_without_credentials;

    public static final int logon;

    public static final int nag_dialog_amazon_appstore = 2131100049;

    public static final int nag_dialog_android_market;

    public static final int nag_dialog_closing;

    public static final int nag_dialog_ok = 2131100047;

    public static final int nag_dialog_opening;

    public static final int nag_dialog_title;

    public static final int nav_about = 2131099709;

    public static final int nav_bookmarks;

    public static final int nav_gateways;

    public static final int nav_help = 2131099708;

    public static final int nav_settings = 2131099706;

    public static final int nav_trusted_certs;

    public static final int nav_webfeed;

    public static final int new_bookmark;

    public static final int new_credentials;

    public static final int new_gateway = 2131099810;

    public static final int new_webfeed = 2131099846;

    public static final int no = 2131099692;

    public static final int no_credentials;

    public static final int num_selected;

    public static final int ok;

    public static final int oss_licenses_label = 2131099721;

    public static final int oss_licenses_title;

    /**
     * The ota_ fields are all blank finals: ota_url 2131099668, ota_update_period 2131099669,
     * ota_namespace 2131099670, then the notification ticker, title and text at 2131099683 to
     * 2131099685.
     */
    public static final int ota_namespace;

    public static final int ota_notification_text;

    public static final int ota_notification_ticker;

    public static final int ota_notification_title;

    /**
     * Holds the identifier 2131099669, not a period. Any numeric use of the period needs the
     * string looked up through this identifier first.
     */
    public static final int ota_update_period;

    public static final int ota_url;

    public static final int performance_3g_settings_title;

    public static final int performance_settings_title;

    public static final int protocol_connecting_network;

    public static final int protocol_disconnecting = 2131099997;

    public static final int protocol_negotiating_credentials;

    public static final int protocol_starting_rdp;

    public static final int query_label_dialog_message;

    public static final int query_label_dialog_title;

    public static final int quit = 2131099680;

    /**
     * Holds the identifier 2131099667, not a timeout length, so it must not be used directly as a
     * time value.
     */
    public static final int rail_desktop_idle_timeout;

    public static final int rate_application = 2131099716;

    public static final int rdp_file_key_prefix = 2131099673;

    public static final int rename;

    public static final int rename_application;

    public static final int screen_3g_settings_title;

    public static final int screen_settings_title;

    public static final int search_hint = 2131099700;

    public static final int search_webfeed_hint = 2131099847;

    public static final int service_running_message;

    public static final int service_running_title;

    public static final int settings;

    public static final int stored_credentials;

    /**
     * The four summary_ blank finals run 2131099696 to 2131099699 in the order empty, missing,
     * hidden, optional, which differs from their order here.
     */
    public static final int summary_empty;

    public static final int summary_hidden;

    public static final int summary_missing;

    public static final int summary_optional;

    public static final int support_wizard;

    public static final int switch_renderer = 2131099873;

    public static final int toast_press_back_again;

    public static final int toggle_credentials = 2131099724;

    public static final int trusted_certs;

    public static final int trusted_certs_title = 2131100053;

    public static final int un_dialog_body = 2131099682;

    public static final int un_dialog_title = 2131099681;

    public static final int undo = 2131099710;

    public static final int unfavor = 2131099848;

    /**
     * The gateway-usage strings run unused 2131099811, then start 2131099812, last 2131099813 and
     * end 2131099814. Their value order is the reverse of their alphabetical order.
     */
    public static final int unused_gateway;

    public static final int used_gateway_end;

    public static final int used_gateway_last;

    public static final int used_gateway_start;

    public static final int webfeed_delete = 2131099837;

    public static final int webfeed_edit = 2131099838;

    /**
     * The webfeed failure messages are blank finals running update_failed, invalid_feed_url,
     * failed_to_find_feed, failed_wrong_credentials, untrusted_certificate at 2131099832 to
     * 2131099836. The action texts delete, edit and refresh, at 2131099837 to 2131099839, are
     * inline constants.
     */
    public static final int webfeed_failed_to_find_feed;

    public static final int webfeed_failed_wrong_credentials;

    public static final int webfeed_invalid_feed_url;

    public static final int webfeed_refresh = 2131099839;

    public static final int webfeed_untrusted_certificate;

    public static final int webfeed_update_failed;

    public static final int yes = 2131099691;

    // Assigned here rather than inline, so these are not compile-time constants
    static
    {
        // This block runs once, when the class is initialized, and these fields never change
        // afterwards. Each line assigns a plain literal and reads no other field, so the
        // assignment order has no effect on the results.
        about = 2131099864;
        amazon_market_rate_link = 2131099720;
        app_name = 2131099666;
        app_owner = 2131099672;
        auto_reconnect_no_stored_credentials = 2131099879;
        auto_reconnect_with = 2131099878;
        bmpref_credentials_connect_without = 2131099897;
        bmpref_credentials_domain_label = 2131099924;
        bmpref_credentials_new_credentials = 2131099919;
        bmpref_credentials_password_label = 2131099923;
        bmpref_credentials_stored_credentials = 2131099920;
        bmpref_credentials_username_label = 2131099922;
        bmpref_no_gateway_used = 2131099902;
        bookmark_list_title = 2131099783;
        bookmark_username = 2131099872;
        cancel = 2131099690;
        cert_alert_title = 2131100065;
        cert_could_not_read = 2131100073;
        cert_do_not_connect = 2131100056;
        cert_hostname_does_not_match = 2131100072;
        cert_is_expired = 2131100071;
        cert_is_valid = 2131100069;
        cert_not_validated = 2131100070;
        cert_trust_always = 2131100054;
        cert_trust_once = 2131100055;
        cert_unsecure_abort = 2131100067;
        cert_unsecure_but_override = 2131100066;
        changelog = 2131099870;
        changelog_fragment_title = 2131099849;
        clone = 2131099881;
        connecting_to_host = 2131100068;
        copyright_year_app = 2131099717;
        could_not_launch_market = 2131099718;
        crash_dialog_comment_prompt = 2131100044;
        crash_dialog_ok_toast = 2131100045;
        crash_dialog_text = 2131100043;
        crash_dialog_title = 2131100042;
        crash_notif_text = 2131100041;
        crash_notif_ticker_text = 2131100039;
        crash_notif_title = 2131100040;
        delete = 2131099687;
        dialog_active_session_message = 2131099712;
        dialog_active_session_neutral = 2131099714;
        dialog_active_session_no = 2131099715;
        dialog_active_session_yes = 2131099713;
        dialog_activy_session_title = 2131099711;
        dialog_delete_webfeed_message = 2131099843;
        dialog_delete_webfeed_title = 2131099842;
        dialog_disconnect_message = 2131100003;
        done = 2131099701;
        download_rdp_file_message = 2131099821;
        download_rdp_file_title = 2131099820;
        edit = 2131099688;
        edit_bm_gateway_no_gateway = 2131099758;
        edit_bm_nav_3gmode = 2131099792;
        edit_bm_nav_advanced = 2131099791;
        edit_bm_nav_connection = 2131099788;
        edit_bm_nav_remoteprogram = 2131099790;
        edit_bm_nav_sessionui = 2131099789;
        edit_bm_toast_cancelled = 2131099794;
        edit_bm_toast_empty_not_saved = 2131099795;
        edit_bm_toast_saved = 2131099796;
        edit_gateway_toast_cancelled = 2131099798;
        edit_gateway_toast_empty_not_saved = 2131099799;
        edit_gateway_toast_saved = 2131099800;
        edit_screenconf_resolution_dialog = 2131099827;
        edit_webfeed_cancelled_toast = 2131099808;
        edit_webfeed_empty_toast = 2131099806;
        edit_webfeed_saved_toast = 2131099807;
        empty_remoteapps_list = 2131099844;
        error = 2131099693;
        error_importing_rdpfile_failed = 2131099702;
        error_no_active_network = 2131099695;
        error_reading_stream = 2131099875;
        error_shortcut_bookmark_not_exist = 2131099880;
        favourites_list_title = 2131099784;
        global_hardwarerendering_dialog_message = 2131100033;
        global_hardwarerendering_dialog_title = 2131100032;
        global_pref_background_default = 2131099678;
        global_pref_connectioncenterview_default = 2131099674;
        global_pref_hardware_keyboard_mode_default = 2131099676;
        global_pref_keyrepeat_default = 2131099675;
        global_pref_scope_default = 2131099677;
        global_scrollingspeed_summary = 2131100017;
        google_market_rate_link = 2131099719;
        help = 2131099869;
        help_fragment_title = 2131099850;
        homepage = 2131099694;
        idle_dialog_title = 2131100000;
        launcher_shortcut_subtitle = 2131100036;
        login_without_credentials = 2131099990;
        logon = 2131099993;
        nag_dialog_android_market = 2131100048;
        nag_dialog_closing = 2131100051;
        nag_dialog_opening = 2131100050;
        nag_dialog_title = 2131100046;
        nav_bookmarks = 2131099703;
        nav_gateways = 2131099705;
        nav_trusted_certs = 2131099707;
        nav_webfeed = 2131099704;
        new_bookmark = 2131099867;
        new_credentials = 2131099991;
        no_credentials = 2131099725;
        num_selected = 2131099785;
        ok = 2131099689;
        oss_licenses_title = 2131099722;
        ota_namespace = 2131099670;
        ota_notification_text = 2131099685;
        ota_notification_ticker = 2131099683;
        ota_notification_title = 2131099684;
        ota_update_period = 2131099669;
        ota_url = 2131099668;
        performance_3g_settings_title = 2131099947;
        performance_settings_title = 2131099946;
        protocol_connecting_network = 2131099994;
        protocol_negotiating_credentials = 2131099995;
        protocol_starting_rdp = 2131099996;
        query_label_dialog_message = 2131100038;
        query_label_dialog_title = 2131100037;
        rail_desktop_idle_timeout = 2131099667;
        rename = 2131099686;
        rename_application = 2131099884;
        screen_3g_settings_title = 2131099904;
        screen_settings_title = 2131099903;
        service_running_message = 2131099817;
        service_running_title = 2131099816;
        settings = 2131099868;
        stored_credentials = 2131099992;
        summary_empty = 2131099696;
        summary_hidden = 2131099698;
        summary_missing = 2131099697;
        summary_optional = 2131099699;
        support_wizard = 2131099998;
        toast_press_back_again = 2131100002;
        trusted_certs = 2131099871;
        unused_gateway = 2131099811;
        used_gateway_end = 2131099814;
        used_gateway_last = 2131099813;
        used_gateway_start = 2131099812;
        webfeed_failed_to_find_feed = 2131099834;
        webfeed_failed_wrong_credentials = 2131099835;
        webfeed_invalid_feed_url = 2131099833;
        webfeed_untrusted_certificate = 2131099836;
        // Closes the assignments. A new blank final declared above must get its single assignment
        // inside this block. A new field given an inline literal instead becomes a constant that
        // callers copy in at compile time.
        webfeed_update_failed = 2131099832;
    }
}
