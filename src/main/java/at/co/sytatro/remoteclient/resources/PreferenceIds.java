/*
 * Holds the integer ids of the key layout and preference XML resources as public static final
 * ints, so other classes can pass them where a resource id is expected.
 */
package at.co.sytatro.remoteclient.resources;

/**
 * XML resource ids of the key and preference definitions.
 */
public final class PreferenceIds {

	
	/**
	 * This value and the ten set in the static block together cover 2130968576 through 2130968591,
	 * each value once.
	 */
	public static final int modifier_keys = 2130968587; 
	public static final int modifier_keys_no_rail = 2130968588;
	public static final int function_keys = 2130968581;
	public static final int numblock_keys = 2130968589;
	public static final int extra_keys = 2130968579;
	public static final int extra_numblock_keys = 2130968580;
	// assigned at class initialization instead of being compile-time constants
	public static final int advanced_preferences;
	public static final int bookmark_preferences;
	public static final int edit_credentials_preferences;
	public static final int gateway_preferences;
	public static final int list_credentials_preferences;
	public static final int global_preferences;
	public static final int global_session_preferences;
	public static final int global_ui_preferences;
	public static final int performance_preferences;
	public static final int screen_preferences;
	
	static {
		// Every blank final above must be assigned exactly once here, in any order, or the class
		// does not compile. These values are not constant expressions, so they cannot be used as
		// switch case labels or annotation values.
		advanced_preferences = 2130968576;
		bookmark_preferences = 2130968577;
		edit_credentials_preferences = 2130968578;
		gateway_preferences = 2130968582;
		global_preferences = 2130968583;
		global_session_preferences = 2130968584;
		global_ui_preferences = 2130968585;
		list_credentials_preferences = 2130968586;
		performance_preferences = 2130968590;
		screen_preferences = 2130968591;
	}
}
