/*
 * Holds fourteen int ids as public static final fields, each with an inline initializer, so every
 * one is a compile-time constant copied into the classes that read it. The values cover 2131230720
 * to 2131230733 with no gaps or repeats, though declaration order does not follow numeric order.
 */
package at.co.sytatro.remoteclient.resources;

public final class BoolIds
{
	public static final int abs__action_bar_embed_tabs = 2131230720;
	public static final int abs__action_bar_expanded_action_views_exclusive = 2131230722;
	public static final int abs__config_actionMenuItemAllCaps = 2131230724;
	public static final int abs__config_allowActionMenuItemTextWithIcon = 2131230725;
	public static final int abs__config_showMenuShortcutsWhenKeyboardPresent = 2131230723;
	public static final int abs__split_action_bar_is_narrow = 2131230721;

	public static final int two_panes = 2131230726;
	public static final int has_trusted_certs_activity = 2131230727;

	// global config values
	public static final int global_pref_securehttpsurlscheme_default = 2131230731;
	/**
	 * With the field above, these six ids take 2131230728 through 2131230733, and the three listed
	 * last hold the lowest of those numbers.
	 */
	public static final int global_pref_connectiontests_default = 2131230732;
	public static final int global_pref_hardwarerendering_default = 2131230733;
	public static final int global_pref_lefthanded_default = 2131230728;
	public static final int global_pref_invertscrolling_default = 2131230729;
	public static final int global_pref_clicksounds_default = 2131230730;

}
