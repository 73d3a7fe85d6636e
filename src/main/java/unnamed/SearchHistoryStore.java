/*
 * Keeps a per-account list of search strings in one shared-preferences entry. The list is stored
 * as a single pipe-joined string under a key prefixed by the signed-in mobile number. Reading
 * splits the string back into a list; saving joins the list and commits it, replacing the previous
 * value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

public class SearchHistoryStore {
	
	private PreferenceHelper helper;

	private SharedPreferences prefs = null;

	public SearchHistoryStore(Context context) {
		this.helper = new PreferenceHelper(context);
		this.prefs = helper.getPreferences();
	}

	public ArrayList<String> getSearchRecords() {
		String _SearchRecords = prefs.getString(AccountManager
				.getInstance().getMobile() + ":search_records", "");
		ArrayList<String> SearchRecords = new ArrayList<String>();
		if(!TextUtils.isEmpty(_SearchRecords))
		{
			// Entries must not contain "|", since the saved string uses it as the separator; for
			// example ["a","b"] is stored as "a|b" and read back as two entries.
			String[] result = _SearchRecords.split("\\|");
			if(result != null && result.length > 0)
			{
				for (String tResult : result) {
					SearchRecords.add(tResult);
		        }
			}
		}
		
		return SearchRecords;
	}
	
	public void saveSearchRecords(ArrayList<String> SearchRecords) {
		StringBuffer _SearchRecords = new StringBuffer();
		// A null or empty list saves an empty string, which getSearchRecords reads back as an
		// empty list.
		if((SearchRecords != null) && (SearchRecords.size() >0))
		{
			for (int i = 0; i < SearchRecords.size(); i++) {
				if(i!=0)
				{
					_SearchRecords.append("|");
				}
				_SearchRecords.append(SearchRecords.get(i));
			}
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(AccountManager
				.getInstance().getMobile() + ":search_records", _SearchRecords.toString());
		editor.commit();
	}

	/**
	 * Preference file helper; any version upgrade just rewrites the installation flag.
	 */
	class PreferenceHelper extends PreferencesHolder {

		public PreferenceHelper(final Context context, final String preferenceFileName,
				final int version) {
			super(context, preferenceFileName, version);
		}

		public PreferenceHelper(Context context) {
			this(context, "onconmall.pref", 1);
		}

		@Override
		public void markInstalled(SharedPreferences preferences) {
			preferences.edit().putBoolean("installation", true).commit();
		}

		@Override
		public void onUpgrade(SharedPreferences preferences, int oldVersion, int newVersion) {
			markInstalled(preferences);
		}
	}
}
