/*
 * Builds the detail rows for one stored customer. Base fields from one cursor become a header tile
 * followed by labeled text, telephone and location rows. Then each extension field from a second
 * cursor becomes a mobile, telephone or text row. Rows appear in the order they are appended.
 */
package com.ralreno.onloc.ability;

import android.database.Cursor;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.activity.BaseActivity;
import com.ralreno.onloc.adapter.entry.BaseSelfControlInfoEntry;
import com.ralreno.onloc.adapter.entry.CustomerInfoTileEntry;
import com.ralreno.onloc.adapter.entry.MobilephoneInfoEntry;
import com.ralreno.onloc.adapter.entry.SimpleLocationViewEntry;
import com.ralreno.onloc.adapter.entry.SimpleTextViewEntry;
import com.ralreno.onloc.adapter.entry.TelephoneInfoEntry;
import com.ralreno.onloc.common.util.ImageUtil;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.database.CustomerInfoDbAdapter;

import java.util.ArrayList;

public class CustomerInfoAbility extends BaseAbility {

    private CustomerInfoDbAdapter dbAdapter;

    public CustomerInfoAbility(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initDatabase() {
        MyApplication myApp = (MyApplication) mActivity.getApplication();
        dbAdapter = (CustomerInfoDbAdapter) myApp.dbManager
                .getDbAdapter("CustomerInfoDbAdapter");
    }

    @Override
    public void initPreferences() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * 根据ID查本地客资
     */
    public ArrayList<BaseSelfControlInfoEntry> findCustomerById(int id) {
        ArrayList<BaseSelfControlInfoEntry> list = new ArrayList<BaseSelfControlInfoEntry>();
        Cursor cacheCursor = dbAdapter.fetchCustBaseInfoById(id);
        // With no base row the method goes straight on to the extension fields. A base row whose
        // column 0 is null ends the method at once with an empty list. Column 4 image bytes become
        // the tile's bitmap; when they are null the tile gets no image.
        if (cacheCursor.moveToFirst()) {
            if (!cacheCursor.isNull(0)) {
                if (cacheCursor.getBlob(4) != null) {
                    list.add(new CustomerInfoTileEntry(cacheCursor.getString(1),
                            cacheCursor.getString(2), ImageUtil
                                    .bytesToBimap(cacheCursor.getBlob(4)),
                            mActivity));
                } else {
                    list.add(new CustomerInfoTileEntry(cacheCursor.getString(1),
                            cacheCursor.getString(2), null, mActivity));
                }
                // Post, company, telephone and address read columns 3, 6, 7 and 9; province and
                // trade further down read columns 18 and 19.
                list.add(new SimpleTextViewEntry(mActivity
                        .getString(R.string.w_post), cacheCursor.getString(3),
                        mActivity));
                list.add(new SimpleTextViewEntry(mActivity
                        .getString(R.string.w_company), cacheCursor
                        .getString(6), mActivity));
                list.add(new TelephoneInfoEntry(mActivity
                        .getString(R.string.telephone), cacheCursor
                        .getString(7), mActivity));
                list.add(new SimpleTextViewEntry(mActivity
                        .getString(R.string.address), cacheCursor
                        .getString(9), mActivity));
                // The location row is added only when column 12 or column 13 holds more than one
                // character. The name from column 1 is passed along with both values.
                if (((cacheCursor.getString(12) != null) && cacheCursor
                        .getString(12).length() > 1)
                        || ((cacheCursor.getString(13) != null) && cacheCursor
                                .getString(13).length() > 1)) {
                    list.add(new SimpleLocationViewEntry(mActivity
                            .getString(R.string.w_location), cacheCursor
                            .getString(12), cacheCursor.getString(13),
                            cacheCursor.getString(1), mActivity));
                }
                // The email row passes an extra argument, 3, that the other text rows do not.
                list.add(new SimpleTextViewEntry(mActivity
                        .getString(R.string.w_email), cacheCursor.getString(8),
                        mActivity, 3));
                list.add(new SimpleTextViewEntry(mActivity
                        .getString(R.string.province), cacheCursor
                        .getString(18), mActivity));
                list.add(new SimpleTextViewEntry(mActivity
                        .getString(R.string.trade), cacheCursor.getString(19),
                        mActivity));
            } else {
                cacheCursor.close();
                return list;
            }
        }
        cacheCursor.close();

        // Each extension row supplies a label in column 1, a type in column 2 and a value in
        // column 3. Type "3" becomes a mobile row, "4" a telephone row, and anything else,
        // including null, plain text.
        Cursor cacheCursor2 = dbAdapter.fetchCustExtensionInfoById(id);
        if (cacheCursor2.moveToFirst()) {
            int num2 = cacheCursor2.getCount();
            for (int j = 0; j < num2; j++) {
                cacheCursor2.moveToPosition(j);
                String type = cacheCursor2.getString(2);
                if ("3".equals(type)) {
                    list.add(new MobilephoneInfoEntry(StringUtil
                            .toViewString(cacheCursor2.getString(1)),
                            cacheCursor2.getString(3), mActivity));
                } else if ("4".equals(type)) {
                    list.add(new TelephoneInfoEntry(StringUtil
                            .toViewString(cacheCursor2.getString(1)),
                            cacheCursor2.getString(3), mActivity));
                } else {
                    list.add(new SimpleTextViewEntry(StringUtil
                            .toViewString(cacheCursor2.getString(1)),
                            cacheCursor2.getString(3), mActivity));
                }
            }
        }
        cacheCursor2.close();
        return list;
    }

}
