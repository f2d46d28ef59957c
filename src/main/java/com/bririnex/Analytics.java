/*
 * Collects the string constants used as analytics event categories, actions and labels, and sends
 * events through the EasyTracker library. Most constants are fixed literals, but the ones with a
 * _CATEGORY suffix are read from string resources with App.string when the class is first loaded,
 * so loading this class calls into App. init gives the tracker an activity context. Each track
 * method sends one event with a zero value and passes any Exception to App.error, so it does not
 * reach the calling screen.
 */
package com.bririnex;

import com.google.analytics.tracking.android.EasyTracker;
import com.cybebex.App;

public class Analytics {
    /**
     * Showcase event names, passed by callers to track as plain strings.
     */
    public static final String SHOWCASE_PLAY = "ShowcasePlay";
	public static final String SHOWCASE_SAVE = "ShowcaseSave";
	public static final String SHOWCASE_EDIT = "ShowcaseEdit";
	public static final String SHOWCASE_CREATE = "ShowcaseCreate";
	public static final String SHOWCASE_LIST_REFRESH = "ShowcaseListRefresh";
	public static final String SHOWCASE_DELETE = "ShowcaseDelete";
	public static final String SHOWCASE_PROPERTY_CHANGED = "ShowcasePropertyChanged";
	/**
	 * Read from the contact list string resource when the class loads, so its text follows that
	 * resource rather than a fixed literal.
	 */
	public static final String CONTACTS_CATEGORY = App.string(R.string.com_bririnex_contacts_ContactListActivity);
	public static final String GENERAL = "General";
	public static final String VIEW = "View";
	public static final String DUPLICATES_DETECTED = "DuplicatesFound";
	public static final String HOME = "Home";
	public static final String PROPERTIES_CATEGORY = App.string(R.string.com_bririnex_properties_PropertyListActivity);
	public static final String SUCCESS	= "Success";
	public static final String CONTACT_LIST_REFRESH = "ContactRefresh";
	public static final String PROPID_SEARCH = "PropIDSearch";
	public static final String PROPID_SEARCH_NORESULTS = "PropIDSearchNoResults";
	public static final String PROPID_SELECT_TABLE_ITEM = "PropIDTableItemSelect";
	public static final String PROPID_CONFIRM = "PropIDConfirm";
	public static final String PROPID_REDO = "PropIDRedo";
	public static final String PROPID_OWNER_IMPORT = "PropIDOwnerImport";
	public static final String EMPTY_TEXT = "EmptyText";
	public static final String PROPID_AREA_SEACH = "PropIDAreaSearch";
	public static final String PROPID_AREA_SEACH_NORESULTS = "PropIDAreaSearchNoResults";
	public static final String PROPID_DROP_PIN = "PropIDDropPin";
	public static final String FILTER_SEARCH_SCOPE = "FilterSearchScope";
	public static final String FILTER_PROPERTY_TYPES = "FilterPropertyType";
	public static final String FILTER_SORT = "FilterSort";
	public static final String BACK = "Back";
	public static final String LOGIN_FAIL = "LoginFail";
	public static final String LOGOUT = "LogOut";
	
	/**
	 * Another resource-backed category, followed by contact-related event names.
	 */
	public static final String CONTACT_EDIT_CATEGORY = App.string(R.string.com_bririnex_contacts_ContactEditActivity);
	public static final String CONTACT_PROFILE_SECTION = "ContactProfileSection";
	public static final String CONTACT_PROFILE_TILE = "ContactProfileTile";
	public static final String CONTACT_EDIT = "ContactEdit";
	public static final String CONTACT_CREATE = "ContactCreate";
	public static final String CONTACT_SAVE = "ContactSave";
	public static final String CONTACT_DELETE = "ContactDelete";
	public static final String CONTACT_OVERVIEW = "ContactOverview";
	
	/**
	 * Protected rather than public, so only this package and subclasses can refer to it, unlike
	 * the public device constants below it.
	 */
	protected static final String USER = "User";
	public static final String DEVICE_INFO = "DeviceInfo";
	public static final String DEVICE_OS = "AndroidVersion";
	public static final String DEVICE_RES = "DeviceResolution";
	
	public static final String LOGIN_SUCCESS="LoginSuccess";

	public static final String CONTACT_ADD_PROFILE ="ContactAddProfile";
	/**
	 * Shares its base text with CONTACT_ADD_PROFILE but adds an _ET suffix, so the tracker records
	 * the two as separate events.
	 */
	public static final String CONTACT_ADD_PROFILE_ET ="ContactAddProfile_ET";
	public static final String CONTACT_PROFILE_DELETE ="DeleteProfile";
	public static final String BUYER_PROFILE ="BuyerProfile";
	public static final String TENANT_PROFILE ="TenantProfile";
	public static final String OWNER_PROFILE ="OwnerProfile";
	public static final String GENERAL_PROFILE ="GeneralProfile";
	
	public static final String CONTACT_QUICKNOTE = "ContactQuickNote";
	public static final String CONTACT_ADDNOTE = "ContactAddNote";
	public static final String CONTACT_CHANGE_PROFILE_PIC ="ContactChangeProfilePicture";
	
	public static final String CONTACT_EMAIL ="ContactEmail";
	public static final String CONTACT_ADD_NUMBER ="ContactAddNumber";
	public static final String CONTACT_CALL ="ContactCall";
	public static final String CONTACT_DELETE_NUMBER ="ContactDeleteNumber";	
	
	/**
	 * Property edit category, resolved from string resources at class load like the other
	 * _CATEGORY constants.
	 */
	public static final String PROPERTY_EDIT_CATEGORY = App.string(R.string.com_bririnex_properties_PropertyEditActivity);
	public static final String PROPERTY_CREATE = "PropertyCreate";
	public static final String PROPERTY_EDIT = "PropertyEdit";
	public static final String PROPERTY_EDIT_ET = "PropertyEdit_ET";
	public static final String PROPERTY_SAVE = "PropertySave";
	public static final String PROPERTY_DELETE = "PropertyDelete";
	public static final String PROPERTY_ADDNOTE = "PropertyAddNote";
	
	public static final String FILTER_ADVANCED ="FilterAdvanced";
	public static final String FINDMATCHES = "FindMatches";
	
	public static final String PROPERTY_LIST_REFRESH = "PropertyListRefresh";
	public static final String PROPERTY_PHOTO_SECTION ="PropertyPhotoSection";
	public static final String PROPERTY_PHOTOVIEWER ="PropertyPhotoViewer";
	public static final String PROPERTY_ADVERTISING ="PropertyAdvertisingSection";
	public static final String PROPERTY_POTENTIALBUYER = "PropertyPotentialBuyer";
	public static final String PROPERTY_VIEW = "PropertyView";
	public static final String SEARCHP24 = "SearchP24";

	public static final String FILTER_PROFILE_TYPE ="FilterProfileType";
	public static final String VIEW_AGENTS = "ViewAgents";
	public static final String AUTHORIZATION = "Authorization";
	public static final String PROPID = "PropID";
	public static final String FAILED_ERROR = "FailedError";
	public static final String FAILED_VALIDATION = "FailedValidation";
	/**
	 * The last two categories also come from string resources when the class loads.
	 */
	public static final String SHOWCASES_CATEGORY = App.string(R.string.com_bririnex_showcases_ShowcaseListActivity);
	public static final String SHOWCASE_EDIT_CATEGORY = App.string(R.string.com_bririnex_showcases_ShowcaseEditActivity);
	
	/**
	 * Sends one event with a label. The event value is always 0, so only the number of events
	 * carries information, not a number per event.
	 */
	public static void track(String category, String action, String label) {
		try {
		EasyTracker.getTracker().sendEvent(category, action, label, 0L);
		}
		catch(Exception e) {
			App.error(e);
		}
	}

	/**
	 * Label-less variant that passes null as the label and otherwise behaves like the
	 * three-argument form.
	 */
	public static void track(String category, String action) {
		try {
			EasyTracker.getTracker().sendEvent(category, action, null, 0L);
		}
		catch(Exception e) {
			App.error(e);
		}
	}
	
	/**
	 * Gives EasyTracker its context from the activity. A failure here is only logged, so later
	 * track calls still run and rely on their own catch.
	 */
	public static void init(BririNexActivity bririNexActivity) {
		try {
			EasyTracker.getInstance().setContext(bririNexActivity);
		}
		catch(Exception e) {App.error(e);}
	}
}
