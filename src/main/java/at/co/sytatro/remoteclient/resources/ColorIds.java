/*
 * Holds fifteen int ids as public static final fields covering 2131296256 to 2131296270 without
 * gaps or repeats. All but holo_blue_bright are compile-time constants copied into callers; that
 * one is a blank final set in the static block, so callers read it from this class at run time.
 */
package at.co.sytatro.remoteclient.resources;

public final class ColorIds
{
  public static final int abs__background_holo_dark = 2131296256;
  public static final int abs__background_holo_light = 2131296257;
  public static final int abs__bright_foreground_disabled_holo_dark = 2131296260;
  public static final int abs__bright_foreground_disabled_holo_light = 2131296261;
  public static final int abs__bright_foreground_holo_dark = 2131296258;
  public static final int abs__bright_foreground_holo_light = 2131296259;
  public static final int abs__bright_foreground_inverse_holo_dark = 2131296262;
  public static final int abs__bright_foreground_inverse_holo_light = 2131296263;
  public static final int abs__holo_blue_light = 2131296264;
  public static final int abs__primary_text_disable_only_holo_dark = 2131296267;
  public static final int abs__primary_text_disable_only_holo_light = 2131296268;
  public static final int abs__primary_text_holo_dark = 2131296269;
  public static final int abs__primary_text_holo_light = 2131296270;
  /**
   * Because it is assigned in the static block, this field is not a constant expression and cannot
   * appear as a switch case label.
   */
  public static final int holo_blue_bright;
  public static final int text_color_link = 2131296266;

  static
  {
    holo_blue_bright = 2131296265;
  }
}
