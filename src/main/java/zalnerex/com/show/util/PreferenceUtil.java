/*
 * Provides typed get and set helpers over one private SharedPreferences file with a fixed name, so
 * every key written here shares a single namespace. Each setter opens an editor, writes one key
 * and commits. Each getter returns the given default when the key is absent.
 */
package zalnerex.com.show.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
	/**
	 * Every helper goes through this method, so changing the name would detach all previously
	 * stored values.
	 */
	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("品项宝-商家版", Context.MODE_PRIVATE);
	}

	public static void setIntValue(String name, int value, Context context) {
		SharedPreferences.Editor e = getPreferences(context).edit();
		e.putInt(name, value);

		// commit writes synchronously, unlike apply, so the value is stored by the time the setter
		// returns.
		e.commit();
	}

	/**
	 * Reading a key that was stored under another type throws ClassCastException instead of
	 * returning the default.
	 */
	public static int getIntValue(String name, int defvalue, Context context) {
		return getPreferences(context).getInt(name, defvalue);
	}

	public static void setBooleanValue(String name, boolean value, Context context) {
		SharedPreferences.Editor e = getPreferences(context).edit();
		e.putBoolean(name, value);

		e.commit();
	}

	public static boolean getBooleanValue(String name, boolean defvalue, Context context) {
		return getPreferences(context).getBoolean(name, defvalue);
	}

	public static void setStringValue(String name, String value, Context context) {
		SharedPreferences.Editor e = getPreferences(context).edit();
		e.putString(name, value);

		e.commit();
	}

	public static String getStringValue(String name, String defvalue, Context context) {
		return getPreferences(context).getString(name, defvalue);
	}

	public static void setFloatValue(String name, float value, Context context) {
		SharedPreferences.Editor e = getPreferences(context).edit();
		e.putFloat(name, value);

		e.commit();
	}

	public static float getFloatValue(String name, float defvalue, Context context) {
		return getPreferences(context).getFloat(name, defvalue);
	}

	public static void setLongValue(String name, long value, Context context) {
		SharedPreferences.Editor e = getPreferences(context).edit();
		e.putLong(name, value);

		e.commit();
	}

	public static long getLongValue(String name, long defvalue, Context context) {
		return getPreferences(context).getLong(name, defvalue);
	}

	/**
	 * Removes every key in this file, including those written by other callers.
	 */
	public static void clearSharePref(Context context) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.clear();
		editor.commit();
	}
}
