/*
 * Persists the signed-in user and a tag list as XML strings in app preferences and caches them in
 * static fields. The getters load both from preferences once, on first use. The setters write to
 * preferences first and then replace the cache.
 */
package com.bririnex;

import com.cybebex.App;
import com.cybebex.StringUtils;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;
import com.bririnex.webservices.lite.Tag;
import com.bririnex.webservices.lite.UserInfo;

import java.util.ArrayList;

public class AppState {
	static String USER_KEY = "appstate.user";
	static String USER_INFO_KEY = "appstate.user_info";
	static BririNexUser _user = null;
	static String TAGS_KEY = "appstate.tags";
	static ArrayList<Tag> _tags = null;
	static boolean loaded = false;
	
	public static BririNexUser currentUser() { load(); return _user; }
	
	/**
	 * The user's info is stored under its own key. It is detached while the user is serialized so
	 * the user XML leaves it out, then put back, so the caller's object ends up unchanged. user
	 * must not be null.
	 */
	public static void currentUser(BririNexUser user) {
		UserInfo info = user.info;
		user.info = null;
		serializePref(USER_KEY, user, BririNexUser.class);
		serializePref(USER_INFO_KEY, info, UserInfo.class);
		user.info = info;
		_user = user;
	}
	
	public static ArrayList<Tag> tags() { load(); return _tags; }
	
	@Serialize
	public static class TagCt {
		public TagCt() {}
		public TagCt(ArrayList<Tag> tags) { this.tags = tags; }
		@Serialize(order=0, itemName="Tag", itemType=Tag.class, nullStyle=NullStyle.NIL)
		public ArrayList<Tag> tags;
	}
	
	public static void tags(ArrayList<Tag> tags) {
		serializePref(TAGS_KEY, new TagCt(tags), TagCt.class);
		_tags = tags;
	}

	/**
	 * The body runs only once. loaded is set first, so a failed read leaves the fields null rather
	 * than retrying.
	 */
	synchronized static void load() {
		if (!loaded) {
			loaded = true;
			_user = deserializePref(USER_KEY, BririNexUser.class);
			if (_user != null) {
				_user.info = deserializePref(USER_INFO_KEY, UserInfo.class);
			}
			TagCt tagsCt = deserializePref(TAGS_KEY, TagCt.class);
			if (tagsCt != null) {
				_tags = tagsCt.tags;
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	static <T> T deserializePref(String key, Class<T> clazz) {
		Object o = null;
		String xml = App.prefs().getString(key, null);
		App.debug(AppState.class, "loading %s null? %s", key, StringUtils.isEmpty(xml));
		if (!StringUtils.isEmpty(xml)) {
			try {
				o = App.instance().deserialize(xml, clazz);
			}
			catch(Throwable e) {
				App.error(e);
			}
		}
		// A missing or empty preference value and a deserialization failure both return null.
		return (T) o;
	}
	
	static <T> void serializePref(String key, T obj, Class<T> clazz) {
		String xml = null;
		if (obj != null) {
			try {
				xml = App.instance().serialize(obj, clazz);
			}
			catch(Throwable e) {
				App.error(e);
				// If serialization fails, the stored preference keeps its old value instead of
				// being cleared.
				return;
			}
		}
		
		App.setPref(key, xml);
	}
}
