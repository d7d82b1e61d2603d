/*
 * Maps names to int ids through public static final fields, with no methods or instance state. The
 * 34 values run without gaps or repeats from 2131558400 to 2131558433. Twenty-four fields are
 * blank finals filled in the static block, so they get their values only when the class is
 * initialized and are never copied into other classes at compile time. The other ten carry inline
 * constant initializers, which the compiler copies into any class that reads them.
 */
package at.co.sytatro.remoteclient.resources;

public final class ArrayIds
{
  /**
   * Each _entries id in this class is exactly one below its matching _values id, e.g.
   * connection_keyboard_entries is 2131558409 and connection_keyboard_values is 2131558410.
   */
  public static final int connection_keyboard_entries;
  public static final int connection_keyboard_values;
  public static final int connection_keyboardlocale_entries;
  public static final int connection_keyboardlocale_values;
  public static final int connection_reconnect_entries;
  public static final int connection_reconnect_values;
  public static final int connection_security_entries;
  public static final int connection_security_values;
  public static final int connection_sound_entries;
  public static final int connection_sound_values;
  /**
   * Inline-initialized fields are constant variables: classes compiled against them hold the
   * literal number, so changing a value here needs those classes recompiled, and these fields may
   * be used as switch case labels.
   */
  public static final int global_background_entries = 2131558427;
  public static final int global_background_values = 2131558428;
  public static final int global_connectioncenterview_entries = 2131558432;
  public static final int global_connectioncenterview_values = 2131558433;
  public static final int global_hardware_keyboard_mode_entries = 2131558430;
  public static final int global_hardware_keyboard_mode_values = 2131558431;
  public static final int global_keyrepeat_entries = 2131558423;
  public static final int global_keyrepeat_values = 2131558424;
  public static final int global_scope_entries = 2131558425;
  public static final int global_scope_values = 2131558426;
  public static final int global_scrollingspeed_summaries;
  public static final int screen_colors_entries;
  public static final int screen_colors_values;
  public static final int screen_resolution_entries;
  public static final int screen_resolution_values;
  public static final int ui_border_entries;
  public static final int ui_border_values;
  public static final int ui_mousemode_entries;
  public static final int ui_mousemode_values;
  public static final int ui_panlock_entries;
  public static final int ui_panlock_values;
  public static final int ui_utilitybar_entries;
  public static final int ui_utilitybar_values;
  public static final int url_schemes;

  /**
   * Assigns every blank final declared above exactly once; dropping a line here, or also giving
   * one of these fields an inline initializer, stops the class compiling. These fields are not
   * constant expressions, so they cannot be switch case labels, and reading one from another class
   * first runs this block if the class is not yet initialized.
   */
  static
  {
    url_schemes = 2131558400;
    screen_colors_entries = 2131558401;
    screen_colors_values = 2131558402;
    screen_resolution_entries = 2131558403;
    screen_resolution_values = 2131558404;
    connection_sound_entries = 2131558405;
    connection_sound_values = 2131558406;
    connection_keyboardlocale_entries = 2131558407;
    connection_keyboardlocale_values = 2131558408;
    connection_keyboard_entries = 2131558409;
    connection_keyboard_values = 2131558410;
    connection_security_entries = 2131558411;
    connection_security_values = 2131558412;
    connection_reconnect_entries = 2131558413;
    connection_reconnect_values = 2131558414;
    ui_border_entries = 2131558415;
    ui_border_values = 2131558416;
    ui_mousemode_entries = 2131558417;
    ui_mousemode_values = 2131558418;
    ui_utilitybar_entries = 2131558419;
    ui_utilitybar_values = 2131558420;
    ui_panlock_entries = 2131558421;
    ui_panlock_values = 2131558422;

    // Fills the one gap, 2131558429, between global_background_values (2131558428) and
    // global_hardware_keyboard_mode_entries (2131558430); unlike the other ids here it has no
    // paired field.
    global_scrollingspeed_summaries = 2131558429;
  }
}
