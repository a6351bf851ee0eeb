/*
 * Picks skin-specific resources by name. The current skin id is read once from private
 * preferences, cached in a static field, and mapped to a name prefix. That prefix is put in front
 * of a resource's entry name to find a resource of the same type in the app package; the original
 * resource is used when no such resource exists. setSkin stores a new id, and notifySkinChanged
 * separately pushes an id to every activity on the activity stack that implements
 * SkinChangeListener.
 */
package com.netease.wb.skin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.netease.resources.R;
import com.netease.wb.activity.ActivityStackManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class SkinManager {
	// skins
	public static final int SKIN_RED = 0;
	public static final int SKIN_GRAY = 1;
	public static final int SKIN_BLACK = 2;

	// prefixes
	public static final String DEFAULT_PREFIX = "";
	public static final String BLACK_PREFIX = "skin_black_";
	public static final String DARK_PREFIX = "skin_dark_";

	private static String PREFS_NAME = "skin_prefs";

	/**
	 * -1 marks the skin as not yet read from preferences; getSkin and setSkin, both synchronized
	 * on the class, are the only writers.
	 */
	private static int currentSkin = -1;

	// skin define
	public final static String[] SKIN_NAMES = new String[] { "经典红", "黑珍珠", "素雅灰" };
	public final static Integer[] SKIN_PREVIEWS = new Integer[] { R.drawable.skin_red, R.drawable.skin_dark,
			R.drawable.skin_black, };
	/**
	 * The second entry pairs SKIN_BLACK with index 1 of the preview and name arrays, and the third
	 * pairs SKIN_GRAY with index 2, so the array order, not the skin constants, decides which
	 * preview and name each entry gets.
	 */
	public final static SkinEntry SKIN_ITEMS[] = new SkinEntry[] {
			new SkinEntry(SKIN_RED, SKIN_PREVIEWS[SKIN_RED], SKIN_NAMES[SKIN_RED], true),
			new SkinEntry(SKIN_BLACK, SKIN_PREVIEWS[1], SKIN_NAMES[1], false),
			new SkinEntry(SKIN_GRAY, SKIN_PREVIEWS[2], SKIN_NAMES[2], false) };

	// pref query key
	private static String PREF_KEY_SKIN = "choiceskin";

	// must be same order
	public static Map PREFIX_BY_STYLE = new HashMap();;
	/**
	 * Index i of STYLE_PREFIXES belongs to index i of STYLE_IDS, so SKIN_BLACK (2) maps to
	 * DARK_PREFIX and SKIN_GRAY (1) maps to BLACK_PREFIX; reordering one array without the other
	 * changes which resources each skin loads.
	 */
	public static String[] STYLE_PREFIXES = { DEFAULT_PREFIX, DARK_PREFIX, BLACK_PREFIX };;
	public static int[] STYLE_IDS = { SKIN_RED, SKIN_BLACK, SKIN_GRAY };

	static {
		// Builds the style-to-prefix map when the class loads; the keys are autoboxed Integers,
		// matching the boxed int lookups in getStylePrefix.
		for (int i = 0; i < STYLE_IDS.length; i++) {
			PREFIX_BY_STYLE.put(STYLE_IDS[i], STYLE_PREFIXES[i]);
		}
	}

	public synchronized static int getSkin(Context context) {
		// Preferences are read only while the cache still holds -1; later calls return the cached
		// value without touching preferences.
		if (currentSkin == -1) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			currentSkin = prefs.getInt(PREF_KEY_SKIN, SKIN_RED); // default is
																	// RED
		}

		return currentSkin;
	}

	/*
	 * get the skin version of a src id, from an int to a Drawable
	 */
	public static Drawable getSkinDrawable(Context context, int drawableResId, int skinId) {
		Drawable ret = null;
		// Returns null for a non-positive resource id or a negative skin; otherwise it returns
		// either the skinned variant or the original drawable.
		if (drawableResId > 0 && skinId >= 0) {
			String entryName = context.getResources().getResourceName(drawableResId);
			String skinType = context.getResources().getResourceTypeName(drawableResId);
			String skinResName = context.getResources().getResourceEntryName(drawableResId);
			String skinSuffix = getStylePrefix(skinId);
			// Example: an entry named title_bg with skin SKIN_GRAY (1) gets BLACK_PREFIX, giving
			// skin_black_title_bg, which is looked up as the same resource type in this package.
			skinResName = skinSuffix + skinResName;
			int nSkin = context.getResources().getIdentifier(skinResName, skinType, context.getPackageName());
			// getIdentifier yields 0 when no such resource exists, so a skin only needs to supply
			// the resources it changes.
			if (nSkin != 0) {
				ret = context.getResources().getDrawable(nSkin);
			} else {
				ret = context.getResources().getDrawable(drawableResId);
			}
		}
		return ret;
	}

	public static String getStylePrefix(int skin) {
		// Unknown skin ids fall back to the prefix stored under key 0, which is SKIN_RED.
		if (!PREFIX_BY_STYLE.containsKey(skin)) {
			return (String) PREFIX_BY_STYLE.get(0);
		} else {
			return (String) PREFIX_BY_STYLE.get(skin);
		}
	}

	public synchronized static void setSkin(Context context, int value) {
		// Writes only when the value changes; commit blocks until the preference is saved, and
		// then the cache is updated. This method does not call notifySkinChanged.
		if (value != currentSkin) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(PREF_KEY_SKIN, value);
			editor.commit();
			currentSkin = value;
		}
	}

	public static Drawable getSkinDrawable(Context context, int resid) {
		// Uses the cached skin from getSkin, which reads preferences on first use.
		int skin = getSkin(context);
		return getSkinDrawable(context, resid, skin);
	}

	/*
	 * Tells every open activity that listens for skin changes about the new skin
	 */
	public static void notifySkinChanged(int value) {
		Stack stack = ActivityStackManager.getInstance().getActivityStack();
		if (stack == null || stack.size() <= 0) {
			return;
		}
		// Walks the stack from index 0 upward and calls each listener synchronously on the calling
		// thread; activities that don't implement SkinChangeListener are skipped.
		for (int i = 0; i < stack.size(); i++) {
			Activity a = (Activity) stack.elementAt(i);
			if (a instanceof SkinChangeListener) {
				SkinChangeListener listener = (SkinChangeListener) a;
				listener.onSkinChanged(value);
			}

		}
	}

	/*
	 * get the skin version of a src id, the returned value is an resource ID
	 */
	public static int getSkinResourceId(Context context, int colorResId) {
		int ret = 0;
		// Returns 0 for a non-positive id. Otherwise it returns the id of the prefixed resource
		// for the current skin, or colorResId itself when none exists, so the result can be passed
		// to any resource lookup.
		if (colorResId <= 0) {
			return ret;
		} else {
			String skinType = context.getResources().getResourceTypeName(colorResId);
			String skinResName = context.getResources().getResourceEntryName(colorResId);
			String skinSuffix = getStylePrefix(getSkin(context));
			skinResName = skinSuffix + skinResName;
			int nSkin = context.getResources().getIdentifier(skinResName, skinType, context.getPackageName());
			if (nSkin != 0) {
				ret = nSkin;
			} else {
				ret = colorResId;
			}

		}
		return ret;
	}

	public static ColorStateList getSkinColorStateList(Context context, int colorResId) {
		ColorStateList ret = null;
		// Returns null for a non-positive id; otherwise returns the skinned color state list,
		// falling back to the one for colorResId.
		if (colorResId <= 0) {
			return ret;
		} else {
			int color = context.getResources().getColor(colorResId);

			String skinType = context.getResources().getResourceTypeName(colorResId);
			String skinResName = context.getResources().getResourceEntryName(colorResId);
			String skinSuffix = getStylePrefix(getSkin(context));
			skinResName = skinSuffix + skinResName;
			int nSkin = context.getResources().getIdentifier(skinResName, skinType, context.getPackageName());
			if (nSkin != 0) {
				return context.getResources().getColorStateList(nSkin);

			} else {
				return context.getResources().getColorStateList(colorResId);
			}
		}
	}

	public static int getSkinColor(Context context, int colorResId) {
		int ret = 0;
		// Returns 0 for a non-positive id. Otherwise it reads the original color first and
		// replaces it with the prefixed resource's color when the current skin has one.
		if (colorResId <= 0) {
			return ret;
		} else {
			int color = context.getResources().getColor(colorResId);
			String skinType = context.getResources().getResourceTypeName(colorResId);
			String skinResName = context.getResources().getResourceEntryName(colorResId);
			String skinSuffix = getStylePrefix(getSkin(context));
			skinResName = skinSuffix + skinResName;
			int nSkin = context.getResources().getIdentifier(skinResName, skinType, context.getPackageName());
			if (nSkin != 0) {
				ret = context.getResources().getColor(nSkin);
			} else {
				ret = color;
			}
		}

		return ret;
	}
}
