/*
 * Holds integer style resource ids (themes, widget styles, text appearances) as public static
 * final ints for other classes to refer to. Two theme ids are blank finals set in the static block
 * at the end. All the others have constant initializers.
 */
package at.co.sytatro.remoteclient.resources;

/**
 * Style resource ids.
 */
public final class StyleIds {

	/**
	 * A constant variable like this is copied into the code that reads it. A changed value
	 * therefore reaches a class only when that class is compiled again.
	 */
	public static final int Widget = 2131492864;
	public static final int Widget_Sherlock_Light_ActionBar = 2131492868;
	public static final int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 2131492901;
	public static final int TextAppearance_Sherlock_Widget_DropDownItem = 2131492935;
	public static final int TextAppearance_Sherlock_Light_DialogWindowTitle = 2131492937;
	public static final int DialogWindowTitle_Sherlock_Light = 2131492919;
	public static final int TextAppearance_Sherlock_DialogWindowTitle = 2131492936;
	public static final int DialogWindowTitle_Sherlock = 2131492918;
	
	public static final int Widget_Sherlock_ActionMode = 2131492887; 
	public static final int Widget_Sherlock_ListView_DropDown = 2131492903;
	public static final int Widget_Sherlock_DropDownItem_Spinner = 2131492906;
	
	// assigned at class initialization instead of being compile-time constants
	public static final int Theme_Remoteclient;
	/**
	 * Like Theme_Remoteclient, this has no value until the static block runs. Reading it causes
	 * StyleIds to be initialized.
	 */
	public static final int Theme_Remoteclient_SideNavigation;
	
	/**
	 * The names with three underscores after Sherlock are separate fields from the Widget_Sherlock
	 * and TextAppearance_Sherlock ones of similar wording, each with its own value. Callers use
	 * these exact spellings.
	 */
	public static final int Sherlock___Widget_ActionBar                             = 2131492865;
    public static final int Sherlock___Widget_ActionMode                            = 2131492886;
    public static final int Sherlock___Widget_ActivityChooserView                   = 2131492894;
    public static final int Sherlock___Widget_Holo_DropDownItem                     = 2131492905;
    public static final int Sherlock___Widget_Holo_ListView                          = 2131492902;
    public static final int Sherlock___Widget_Holo_Spinner                          = 2131492899;
    public static final int Sherlock___Widget_SearchAutoCompleteTextView            = 2131492915;

    public static final int TextAppearance_Sherlock_Widget_ActionBar_Menu           = 2131492920;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle       = 2131492923;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse = 2131492924;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title          = 2131492921;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse  = 2131492922;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle      = 2131492927;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse = 2131492928;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title         = 2131492925;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse = 2131492926;
    public static final int TextAppearance_Sherlock_Widget_DropDownHint             = 2131492941;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu                = 2131492929;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Large          = 2131492930;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Small          = 2131492932;
    public static final int TextAppearance_Sherlock_Widget_TextView_SpinnerItem     = 2131492934;
    public static final int TextAppearance_Sherlock_Small                           = 2131492939;
    public static final int TextAppearance_Sherlock_Light_Small                     = 2131492940;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large    = 2131492931;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small    = 2131492933;
    
    /**
     * The annotation has no effect at run time. This field is a constant like its neighbours.
     */
    @SuppressWarnings(value = "unused")
    public static final int Theme_Sherlock                                          = 2131492946;
    public static final int Theme_Sherlock_Dialog                                   = 2131492951;
    public static final int Theme_Sherlock_Light                                    = 2131492947;
    public static final int Theme_Sherlock_Light_DarkActionBar                      = 2131492948;
    public static final int Theme_Sherlock_Light_Dialog                             = 2131492952;
    @SuppressWarnings(value = "unused")
    public static final int Theme_Sherlock_Light_NoActionBar                        = 2131492950;
    public static final int Theme_Sherlock_NoActionBar                              = 2131492949;
    public static final int Sherlock___TextAppearance_Small                         = 2131492938;
    @SuppressWarnings(value = "unused")   
    public static final int Sherlock___Theme                                        = 2131492942;
    public static final int Sherlock___Theme_DarkActionBar                          = 2131492944;
    public static final int Sherlock___Theme_Dialog                                 = 2131492945;
    public static final int Sherlock___Theme_Light                                  = 2131492943;
    public static final int Widget_Sherlock_ActionBar                               = 2131492866;
    public static final int Widget_Sherlock_ActionBar_Solid                         = 2131492867;
    public static final int Widget_Sherlock_ActionBar_TabBar                        = 2131492874;
    public static final int Widget_Sherlock_ActionBar_TabText                       = 2131492877;
    public static final int Widget_Sherlock_ActionBar_TabView                       = 2131492871;
    public static final int Widget_Sherlock_ActionButton                            = 2131492880;
    public static final int Widget_Sherlock_ActionButton_CloseMode                  = 2131492882;
    public static final int Widget_Sherlock_ActionButton_Overflow                   = 2131492884;
    public static final int Widget_Sherlock_ActivityChooserView                     = 2131492895;
    public static final int Widget_Sherlock_Button_Small                            = 2131492897;
    public static final int Widget_Sherlock_Light_ActionBar_Solid                   = 2131492869;
    public static final int Widget_Sherlock_Light_ActionBar_Solid_Inverse           = 2131492870;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar                  = 2131492875;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar_Inverse          = 2131492876;
    public static final int Widget_Sherlock_Light_ActionBar_TabText                 = 2131492878;
    public static final int Widget_Sherlock_Light_ActionBar_TabText_Inverse         = 2131492879;
    public static final int Widget_Sherlock_Light_ActionBar_TabView                 = 2131492872;
    public static final int Widget_Sherlock_Light_ActionBar_TabView_Inverse         = 2131492873;
    public static final int Widget_Sherlock_Light_ActionButton                      = 2131492881;
    public static final int Widget_Sherlock_Light_ActionButton_CloseMode            = 2131492883;
    public static final int Widget_Sherlock_Light_ActionButton_Overflow             = 2131492885;
    public static final int Widget_Sherlock_Light_ActionMode                        = 2131492888;
    public static final int Widget_Sherlock_Light_ActionMode_Inverse                = 2131492889;
    public static final int Widget_Sherlock_Light_ActivityChooserView               = 2131492896;
    public static final int Widget_Sherlock_Light_Button_Small                      = 2131492898;
    public static final int Widget_Sherlock_Light_DropDownItem_Spinner              = 2131492907;
    public static final int Widget_Sherlock_Light_ListPopupWindow                   = 2131492891;
    public static final int Widget_Sherlock_Light_ListView_DropDown                 = 2131492904;
    public static final int Widget_Sherlock_Light_PopupMenu                         = 2131492893;
    public static final int Widget_Sherlock_Light_PopupWindow_ActionMode            = 2131492909;
    public static final int Widget_Sherlock_Light_ProgressBar                       = 2131492911;
    public static final int Widget_Sherlock_Light_ProgressBar_Horizontal            = 2131492913;
    public static final int Widget_Sherlock_Light_SearchAutoCompleteTextView        = 2131492917;
    public static final int Widget_Sherlock_ListPopupWindow                         = 2131492890;
    public static final int Widget_Sherlock_PopupMenu                               = 2131492892;
    public static final int Widget_Sherlock_PopupWindow_ActionMode                  = 2131492908;
    public static final int Widget_Sherlock_ProgressBar                             = 2131492910;
    public static final int Widget_Sherlock_ProgressBar_Horizontal                  = 2131492912;
    public static final int Widget_Sherlock_SearchAutoCompleteTextView              = 2131492916;
    public static final int Widget_Sherlock_Spinner_DropDown_ActionBar              = 2131492900;
    public static final int Widget_Sherlock_TextView_SpinnerItem                    = 2131492914;
    
    
    /**
     * None of the ids from here on has Sherlock in its name. Theme_Remoteclient and
     * Theme_Remoteclient_SideNavigation have the same naming but are assigned in the static block.
     */
    public static final int Theme_Remoteclient_AboutDialog = 2131492953;
	public static final int TextAppearance_EditWebfeed_Label = 2131492971;
	public static final int TextAppearance_EditWebfeed_Value = 2131492972;
	public static final int TextAppearance_EditWebfeed_Value_Text = 2131492973;
	public static final int Theme_Remoteclient_NoActionBar = 2131492956;
	public static final int Theme_Remoteclient_Desktop = 2131492957;
	public static final int TextAppearance = 2131492958;
	public static final int EmptyLabel = 2131492961;
	public static final int EmptyLabel_Help = 2131492962;
	public static final int EditActionButton = 2131492959;
	public static final int EditActionButtonText = 2131492960;
	
	public static final int Edit_Category = 2131492963;
	public static final int EditHelp = 2131492964;
	public static final int EditLabel = 2131492965;
	public static final int EditValue = 2131492966;
	public static final int EditValue_Button = 2131492967;
	public static final int EditValue_Text = 2131492968;
	public static final int EditValue_SpinnerItem = 2131492969;
	public static final int EditValue_CheckBox = 2131492970;
	
	static {
		// Each of the two blank finals must be assigned exactly once here. Because they are not
		// constant expressions, unlike every other id in this class they cannot appear in switch
		// case labels or annotation values.
		Theme_Remoteclient = 2131492954;
		Theme_Remoteclient_SideNavigation = 2131492955;
	}
}
