/*
 * Holds 195 int ids as public static final fields, declared in ascending value order from
 * 2130837504 at about_logo to 2130837698 at webfeed_background, each field one above the one
 * before it, so no two fields share a value. Most fields carry inline constant initializers and
 * are copied into reading classes at compile time. Fifteen are blank finals whose values are
 * supplied in the static block at class initialization; each still holds the number its position
 * implies, filling the gap between its neighbours.
 */
package at.co.sytatro.remoteclient.resources;

public final class DrawableIds
{
  /**
   * Lowest value in the class; moving a field or inserting a new one changes nothing here, but
   * keeping the one-step sequence means giving it the next free number.
   */
  public static final int about_logo = 2130837504;
  public static final int abs__ab_bottom_solid_dark_holo = 2130837505;
  public static final int abs__ab_bottom_solid_inverse_holo = 2130837506;
  public static final int abs__ab_bottom_solid_light_holo = 2130837507;
  public static final int abs__ab_bottom_transparent_dark_holo = 2130837508;
  public static final int abs__ab_bottom_transparent_light_holo = 2130837509;
  public static final int abs__ab_share_pack_holo_dark = 2130837510;
  public static final int abs__ab_share_pack_holo_light = 2130837511;
  public static final int abs__ab_solid_dark_holo = 2130837512;
  public static final int abs__ab_solid_light_holo = 2130837513;
  public static final int abs__ab_solid_shadow_holo = 2130837514;
  public static final int abs__ab_stacked_solid_dark_holo = 2130837515;
  public static final int abs__ab_stacked_solid_light_holo = 2130837516;
  public static final int abs__ab_stacked_transparent_dark_holo = 2130837517;
  public static final int abs__ab_stacked_transparent_light_holo = 2130837518;
  public static final int abs__ab_transparent_dark_holo = 2130837519;
  public static final int abs__ab_transparent_light_holo = 2130837520;
  public static final int abs__activated_background_holo_dark = 2130837521;
  public static final int abs__activated_background_holo_light = 2130837522;
  public static final int abs__btn_cab_done_default_holo_dark = 2130837523;
  public static final int abs__btn_cab_done_default_holo_light = 2130837524;
  public static final int abs__btn_cab_done_focused_holo_dark = 2130837525;
  public static final int abs__btn_cab_done_focused_holo_light = 2130837526;
  public static final int abs__btn_cab_done_holo_dark = 2130837527;
  public static final int abs__btn_cab_done_holo_light = 2130837528;
  public static final int abs__btn_cab_done_pressed_holo_dark = 2130837529;
  public static final int abs__btn_cab_done_pressed_holo_light = 2130837530;
  public static final int abs__cab_background_bottom_holo_dark = 2130837531;
  public static final int abs__cab_background_bottom_holo_light = 2130837532;
  public static final int abs__cab_background_top_holo_dark = 2130837533;
  public static final int abs__cab_background_top_holo_light = 2130837534;
  public static final int abs__dialog_full_holo_dark = 2130837535;
  public static final int abs__dialog_full_holo_light = 2130837536;
  public static final int abs__ic_ab_back_holo_dark = 2130837537;
  public static final int abs__ic_ab_back_holo_light = 2130837538;
  public static final int abs__ic_cab_done_holo_dark = 2130837539;
  public static final int abs__ic_cab_done_holo_light = 2130837540;
  public static final int abs__ic_clear = 2130837541;
  public static final int abs__ic_clear_disabled = 2130837542;
  public static final int abs__ic_clear_holo_light = 2130837543;
  public static final int abs__ic_clear_normal = 2130837544;
  public static final int abs__ic_clear_search_api_disabled_holo_light = 2130837545;
  public static final int abs__ic_clear_search_api_holo_light = 2130837546;
  public static final int abs__ic_go = 2130837547;
  public static final int abs__ic_go_search_api_holo_light = 2130837548;
  public static final int abs__ic_menu_moreoverflow_holo_dark = 2130837549;
  public static final int abs__ic_menu_moreoverflow_holo_light = 2130837550;
  public static final int abs__ic_menu_moreoverflow_normal_holo_dark = 2130837551;
  public static final int abs__ic_menu_moreoverflow_normal_holo_light = 2130837552;
  public static final int abs__ic_menu_share_holo_dark = 2130837553;
  public static final int abs__ic_menu_share_holo_light = 2130837554;
  public static final int abs__ic_search = 2130837555;
  public static final int abs__ic_search_api_holo_light = 2130837556;
  public static final int abs__ic_voice_search = 2130837557;
  public static final int abs__ic_voice_search_api_holo_light = 2130837558;
  public static final int abs__item_background_holo_dark = 2130837559;
  public static final int abs__item_background_holo_light = 2130837560;
  public static final int abs__list_activated_holo = 2130837561;
  public static final int abs__list_divider_holo_dark = 2130837562;
  public static final int abs__list_divider_holo_light = 2130837563;
  public static final int abs__list_focused_holo = 2130837564;
  public static final int abs__list_longpressed_holo = 2130837565;
  public static final int abs__list_pressed_holo_dark = 2130837566;
  public static final int abs__list_pressed_holo_light = 2130837567;
  public static final int abs__list_selector_background_transition_holo_dark = 2130837568;
  public static final int abs__list_selector_background_transition_holo_light = 2130837569;
  public static final int abs__list_selector_disabled_holo_dark = 2130837570;
  public static final int abs__list_selector_disabled_holo_light = 2130837571;
  public static final int abs__list_selector_holo_dark = 2130837572;
  public static final int abs__list_selector_holo_light = 2130837573;
  public static final int abs__menu_dropdown_panel_holo_dark = 2130837574;
  public static final int abs__menu_dropdown_panel_holo_light = 2130837575;
  public static final int abs__progress_bg_holo_dark = 2130837576;
  public static final int abs__progress_bg_holo_light = 2130837577;
  public static final int abs__progress_horizontal_holo_dark = 2130837578;
  public static final int abs__progress_horizontal_holo_light = 2130837579;
  public static final int abs__progress_medium_holo = 2130837580;
  public static final int abs__progress_primary_holo_dark = 2130837581;
  public static final int abs__progress_primary_holo_light = 2130837582;
  public static final int abs__progress_secondary_holo_dark = 2130837583;
  public static final int abs__progress_secondary_holo_light = 2130837584;
  public static final int abs__search_dropdown_dark = 2130837585;
  public static final int abs__search_dropdown_light = 2130837586;
  public static final int abs__spinner_48_inner_holo = 2130837587;
  public static final int abs__spinner_48_outer_holo = 2130837588;
  public static final int abs__spinner_ab_default_holo_dark = 2130837589;
  public static final int abs__spinner_ab_default_holo_light = 2130837590;
  public static final int abs__spinner_ab_disabled_holo_dark = 2130837591;
  public static final int abs__spinner_ab_disabled_holo_light = 2130837592;
  public static final int abs__spinner_ab_focused_holo_dark = 2130837593;
  public static final int abs__spinner_ab_focused_holo_light = 2130837594;
  public static final int abs__spinner_ab_holo_dark = 2130837595;
  public static final int abs__spinner_ab_holo_light = 2130837596;
  public static final int abs__spinner_ab_pressed_holo_dark = 2130837597;
  public static final int abs__spinner_ab_pressed_holo_light = 2130837598;
  public static final int abs__tab_indicator_ab_holo = 2130837599;
  public static final int abs__tab_selected_focused_holo = 2130837600;
  public static final int abs__tab_selected_holo = 2130837601;
  public static final int abs__tab_selected_pressed_holo = 2130837602;
  public static final int abs__tab_unselected_pressed_holo = 2130837603;
  public static final int abs__textfield_search_default_holo_dark = 2130837604;
  public static final int abs__textfield_search_default_holo_light = 2130837605;
  public static final int abs__textfield_search_right_default_holo_dark = 2130837606;
  public static final int abs__textfield_search_right_default_holo_light = 2130837607;
  public static final int abs__textfield_search_right_selected_holo_dark = 2130837608;
  public static final int abs__textfield_search_right_selected_holo_light = 2130837609;
  public static final int abs__textfield_search_selected_holo_dark = 2130837610;
  public static final int abs__textfield_search_selected_holo_light = 2130837611;
  public static final int abs__textfield_searchview_holo_dark = 2130837612;
  public static final int abs__textfield_searchview_holo_light = 2130837613;
  public static final int abs__textfield_searchview_right_holo_dark = 2130837614;
  public static final int abs__textfield_searchview_right_holo_light = 2130837615;
  /**
   * From here to the end no name carries the abs__ prefix; crosshair continues the sequence at
   * 2130837616, one above abs__textfield_searchview_right_holo_light.
   */
  public static final int crosshair = 2130837616;
  public static final int form_btn = 2130837617;
  public static final int form_btn_focused = 2130837618;
  public static final int form_btn_normal = 2130837619;
  public static final int form_btn_pressed = 2130837620;
  public static final int hotspot_corner = 2130837621;
  public static final int ic_action_accept_dark = 2130837622;
  /**
   * Blank final set in the static block to 2130837623, the slot between ic_action_accept_dark
   * (2130837622) and ic_action_cancel (2130837624). It is not a constant expression, so it cannot
   * be a switch case label, and reading it from another class runs the class initializer first if
   * needed.
   */
  public static final int ic_action_add;
  public static final int ic_action_cancel = 2130837624;
  public static final int ic_action_cancel_dark = 2130837625;
  /**
   * This field and ic_action_changelog are also blank finals, taking 2130837626 and 2130837627 in
   * the static block.
   */
  public static final int ic_action_certs;
  public static final int ic_action_changelog;
  public static final int ic_action_clone_dark = 2130837628;
  public static final int ic_action_delete = 2130837629;
  public static final int ic_action_delete_dark = 2130837630;
  public static final int ic_action_edit = 2130837631;
  public static final int ic_action_edit_dark = 2130837632;
  public static final int ic_action_favor_dark = 2130837633;
  /**
   * These three blank finals take 2130837634, 2130837635 and 2130837636, continuing from
   * ic_action_favor_dark at 2130837633.
   */
  public static final int ic_action_favor_light;
  public static final int ic_action_help;
  public static final int ic_action_info;
  public static final int ic_action_refresh = 2130837637;
  public static final int ic_action_search = 2130837638;
  /**
   * Set to 2130837639 in the static block, between ic_action_search (2130837638) and
   * ic_action_unfavor_dark (2130837640).
   */
  public static final int ic_action_settings;
  public static final int ic_action_unfavor_dark = 2130837640;
  public static final int ic_arrow = 2130837641;
  public static final int ic_arrow_collapse = 2130837642;
  public static final int ic_arrow_expand = 2130837643;
  public static final int ic_btn_search = 2130837644;
  public static final int ic_menu_more = 2130837645;
  /**
   * This field and icon are set in the static block to 2130837646 and 2130837647, so ic_menu_more
   * (2130837645) and key_down (2130837648) bracket them.
   */
  public static final int ic_textfield_clear;
  public static final int icon;
  public static final int key_down = 2130837648;
  public static final int key_left = 2130837649;
  public static final int key_menu = 2130837650;
  public static final int key_pgdn = 2130837651;
  public static final int key_pgup = 2130837652;
  public static final int key_right = 2130837653;
  public static final int key_up = 2130837654;
  public static final int key_win = 2130837655;
  /**
   * The keybar ids run without interruption from 2130837656 to 2130837670, all fifteen as inline
   * constants.
   */
  public static final int keybar_abc_left = 2130837656;
  public static final int keybar_abc_noarrow = 2130837657;
  public static final int keybar_abc_right = 2130837658;
  public static final int keybar_extra_left = 2130837659;
  public static final int keybar_extra_noarrow = 2130837660;
  public static final int keybar_extra_right = 2130837661;
  public static final int keybar_fn_left = 2130837662;
  public static final int keybar_fn_noarrow = 2130837663;
  public static final int keybar_fn_right = 2130837664;
  public static final int keybar_left = 2130837665;
  public static final int keybar_no_arrow = 2130837666;
  public static final int keybar_num_left = 2130837667;
  public static final int keybar_num_noarrow = 2130837668;
  public static final int keybar_num_right = 2130837669;
  public static final int keybar_right = 2130837670;
  public static final int list_section_divider_holo_light = 2130837671;
  public static final int mousemode_toggle = 2130837672;
  /**
   * Five consecutive blank finals, 2130837673 to 2130837677, all assigned in the static block; the
   * numbered net_search_1 to net_search_4 that follow are inline constants starting at 2130837678.
   */
  public static final int net_disabled;
  public static final int net_error;
  public static final int net_ok_3g;
  public static final int net_ok_wifi;
  public static final int net_search;
  public static final int net_search_1 = 2130837678;
  public static final int net_search_2 = 2130837679;
  public static final int net_search_3 = 2130837680;
  public static final int net_search_4 = 2130837681;
  /**
   * Set to 2130837682 in the static block, between net_search_4 (2130837681) and scope
   * (2130837683).
   */
  public static final int remote_app_icon_placeholder;
  public static final int scope = 2130837683;
  public static final int sec_basic = 2130837684;
  public static final int sec_nla = 2130837685;
  public static final int sec_tls = 2130837686;
  public static final int security_icon = 2130837687;
  public static final int textfield_search_default_holo_dark = 2130837688;
  public static final int textfield_search_selected_holo_dark = 2130837689;
  public static final int textfield_searchview_holo_dark = 2130837690;
  /**
   * The utility ids occupy 2130837691 to 2130837697, leaving webfeed_background as the highest
   * value in the class.
   */
  public static final int utility_kbd_off = 2130837691;
  public static final int utility_mouse_draw = 2130837692;
  public static final int utility_mouse_pointer = 2130837693;
  public static final int utility_mouse_scope = 2130837694;
  public static final int utility_panlock_off = 2130837695;
  public static final int utility_rail_add = 2130837696;
  public static final int utility_rail_switch = 2130837697;
  public static final int webfeed_background = 2130837698;

  /**
   * Runs once when the class is initialized and assigns each of the fifteen blank finals exactly
   * once; the compiler rejects the class if an assignment is removed, repeated, or paired with an
   * inline initializer on the same field. The assignments follow ascending value order, matching
   * the declaration order above.
   */
  static
  {
    // Each value here equals the one its position implies: ic_action_add is declared 119 fields
    // after about_logo, and 2130837504 + 119 gives 2130837623.
    ic_action_add = 2130837623;
    ic_action_certs = 2130837626;
    ic_action_changelog = 2130837627;
    ic_action_favor_light = 2130837634;
    ic_action_help = 2130837635;
    ic_action_info = 2130837636;
    ic_action_settings = 2130837639;
    ic_textfield_clear = 2130837646;
    icon = 2130837647;
    net_disabled = 2130837673;
    net_error = 2130837674;
    net_ok_3g = 2130837675;
    net_ok_wifi = 2130837676;
    // Is one below the inline net_search_1 (2130837678), so the blank-final and inline net ids
    // form one unbroken run.
    net_search = 2130837677;
    remote_app_icon_placeholder = 2130837682;
  }
}
