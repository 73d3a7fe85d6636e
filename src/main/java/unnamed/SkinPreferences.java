/*
 * Stores strings in the private SharedPreferences file named by prefName; save and load keep the
 * skin path under one fixed key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class SkinPreferences {


	/**
	 * This field is not final, so reassigning it switches every later call to another preferences
	 * file.
	 */
	public static String prefName = "cn_feng_skin_pref";

	public static boolean saveString(Context context, String name, String content) {
	    SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = preferences.edit();
        editor.putString(name, content);
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
	}

	public static String loadString(Context context, String name, String defValue) {
		SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		return preferences.getString(name, defValue);
	}

	/** The path of the skin in use ("cn_feng_skin_default" for the app's own). */
	public static boolean save(Context context, String skinPath) {
		return saveString(context, "cn_feng_skin_custom_path", skinPath);
	}

	public static String load(Context context) {
		return loadString(context, "cn_feng_skin_custom_path", "cn_feng_skin_default");
	}
}
