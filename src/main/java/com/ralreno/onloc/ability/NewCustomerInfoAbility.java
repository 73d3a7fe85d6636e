/*
 * Turns one customer's stored rows into a list of display entries for a detail screen.
 * initDatabase must run before findCustomerById, because dbAdapter is only assigned there. The
 * method reads a base-info cursor into a fixed set of entries, then adds one entry per
 * extension-info row.
 */
package com.ralreno.onloc.ability;

import android.database.Cursor;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.activity.BaseActivity;
import com.ralreno.onloc.adapter.entry.BaseSelfControlInfoEntry;
import com.ralreno.onloc.adapter.entry.MobilephoneInfoEntry;
import com.ralreno.onloc.adapter.entry.SimpleLocationViewEntry;
import com.ralreno.onloc.adapter.entry.SimpleTextViewEntry;
import com.ralreno.onloc.adapter.entry.TelephoneInfoEntry;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.database.CustomerInfoDbAdapter;

import java.util.ArrayList;

public class NewCustomerInfoAbility extends BaseAbility{

	/**
	 * Customer database adapter taken from the application's database manager; stays null until
	 * initDatabase runs.
	 */
	private CustomerInfoDbAdapter dbAdapter;
	
	public NewCustomerInfoAbility(BaseActivity activity) {
		super(activity);
	}
	@Override
	public void initPreferences() {
		
	}
	
	@Override
	public void initDatabase() {
		dbAdapter = (CustomerInfoDbAdapter) ((MyApplication) mActivity.getApplication()).databaseManager.getDbAdapter("CustomerInfoDbAdapter");
	}
	
	@Override
	public void onDestroy() {

	}
	
	/**
	 * Returns a list that may be empty. A missing base row gives no base entries but still lets
	 * the extension rows through. A base row whose column 0 is null returns at once and skips the
	 * extension query.
	 */
	public ArrayList<BaseSelfControlInfoEntry>  findCustomerById(int tag){
		ArrayList<BaseSelfControlInfoEntry> result= new ArrayList<BaseSelfControlInfoEntry>();
		Cursor cursor=dbAdapter.fetchCustBaseInfoById(tag);
		if (cursor.moveToFirst()) {
			// A null first column counts as no customer, so the list comes back empty and neither
			// base nor extension entries are added.
			if (cursor.isNull(0)) {
				cursor.close();
				return result;
			}
			result.add(new SimpleTextViewEntry(mActivity.getString(R.string.addCusttype), cursor.getString(20), mActivity));
			// Column 1 is passed in here as well as being shown on its own in the next entry.
			result.add(new SimpleLocationViewEntry(mActivity.getString(R.string.addCustcompanyAttr), cursor.getString(12),cursor.getString(13),cursor.getString(1), cursor.getString(9), mActivity));
			result.add(new SimpleTextViewEntry(mActivity.getString(R.string.addCustLinkName), cursor.getString(1), mActivity));
			result.add(new TelephoneInfoEntry(mActivity.getString(R.string.addCustLinkTel), cursor.getString(2),mActivity));
			result.add(new SimpleTextViewEntry(mActivity.getString(R.string.w_post), cursor.getString(3), mActivity));
			result.add(new SimpleTextViewEntry(mActivity.getString(R.string.w_email), cursor.getString(8), mActivity));
			result.add(new SimpleTextViewEntry(mActivity.getString(R.string.w_customid), cursor.getString(5), mActivity));
			
		}
		cursor.close();
		// Extension rows are appended after the seven base entries, so they always come last and
		// keep the cursor's order.
		Cursor cursor2=dbAdapter.fetchCustExtensionInfoById(tag);
		if (cursor2.moveToFirst()) {
			int count=cursor2.getCount();
			for (int i = 0; i < count; i++) {
				cursor2.moveToPosition(i);
				// Column 2 picks the entry type: "3" gives a mobile entry, "4" a telephone entry,
				// and any other value (null included) falls through to plain text. Column 1 gives
				// the label and column 3 the value.
				String type=cursor2.getString(2);
				if ("3".equals(type)) {
					result.add(new MobilephoneInfoEntry(StringUtil.toViewString(cursor2.getString(1)), cursor2.getString(3),mActivity));
				}else if ("4".equals(type)) {
					result.add(new TelephoneInfoEntry(StringUtil.toViewString(cursor2.getString(1)), cursor2.getString(3),mActivity));
				}else{
					result.add(new SimpleTextViewEntry(StringUtil.toViewString(cursor2.getString(1)), cursor2.getString(3),mActivity));
				}
			}
			
		}
		cursor2.close();
		return result;
	}
	
}
