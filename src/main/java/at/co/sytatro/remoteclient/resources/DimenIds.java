/*
 * Holds 35 int ids as public static final fields whose values span 2131361792 to 2131361826 with
 * no gaps or repeats. Every field except rail_popup_width has an inline constant initializer and
 * is copied into callers at compile time, while rail_popup_width is a blank final set in the
 * static block. Declaration order groups fields by name and does not follow numeric order.
 */
package at.co.sytatro.remoteclient.resources;

public final class DimenIds
{
  public static final int abs__action_bar_default_height = 2131361793;
  public static final int abs__action_bar_icon_vertical_padding = 2131361794;
  public static final int abs__action_bar_subtitle_bottom_margin = 2131361798;
  public static final int abs__action_bar_subtitle_text_size = 2131361796;
  public static final int abs__action_bar_subtitle_top_margin = 2131361797;
  public static final int abs__action_bar_title_text_size = 2131361795;
  public static final int abs__action_button_min_width = 2131361799;
  public static final int abs__alert_dialog_title_height = 2131361800;
  /**
   * Holds the lowest number in the class, 2131361792, although it is the ninth field declared.
   */
  public static final int abs__config_prefDialogWidth = 2131361792;
  public static final int abs__dialog_min_width_major = 2131361801;
  public static final int abs__dialog_min_width_minor = 2131361802;
  public static final int abs__dropdownitem_icon_width = 2131361805;
  public static final int abs__dropdownitem_text_padding_left = 2131361803;
  public static final int abs__dropdownitem_text_padding_right = 2131361804;
  public static final int abs__search_view_preferred_width = 2131361807;
  public static final int abs__search_view_text_min_width = 2131361806;
  public static final int action_button_min_width = 2131361808;
  public static final int keyboard_key_height = 2131361809;
  /**
   * Blank final, set only in the static block, so it is not a constant expression and cannot be a
   * switch case label.
   */
  public static final int rail_popup_width;
  public static final int searchbox_margin_horizontal = 2131361811;
  public static final int searchbox_margin_vertical = 2131361812;

  /**
   * This group runs from 2131361815 to 2131361821; the skipped numbers 2131361813 and 2131361814
   * belong to the bookmarks_view margins declared last.
   */
  public static final int side_navigation_width = 2131361815;
  public static final int edit_full_scroll_margin_horizontal = 2131361816;
  public static final int edit_full_form_margin_horizontal = 2131361817;
  public static final int edit_full_form_margin_vertical = 2131361818;
  public static final int edit_tabbed_form_spacing_left = 2131361819;
  public static final int edit_tabbed_form_spacing_right = 2131361820;
  public static final int edit_tabbed_form_spacing_vertical = 2131361821;

  public static final int edit_label_margin_bottom = 2131361822;
  public static final int edit_help_spacing_horizontal = 2131361823;

  public static final int bookmark_quickactions_padding = 2131361824;
  public static final int bookmark_quickactions_rightmost_padding = 2131361825;
  public static final int webfeed_quickactions_padding = 2131361826;

  public static final int bookmarks_view_margin_horizontal = 2131361813;
  public static final int bookmarks_view_margin_vertical = 2131361814;

  /**
   * Its single assignment runs when the class is initialized, and reading rail_popup_width from
   * another class triggers that initialization first.
   */
  static
  {
    rail_popup_width = 2131361810;
  }
}
