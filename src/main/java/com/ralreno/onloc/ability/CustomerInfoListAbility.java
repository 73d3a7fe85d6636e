/*
 * Reads stored customers through CustomerInfoDbAdapter and maps rows onto list entries, either all
 * rows or the first match for a phone number. All three methods share a column layout. Column 0 is
 * an integer tag id, 1 the title, 2 the right-hand text and 4 optional image bytes. Column 5 is a
 * highlight flag, 6 and 7 the tag number and special tag, and 8 the info text.
 */
package com.ralreno.onloc.ability;

import android.database.Cursor;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.activity.BaseActivity;
import com.ralreno.onloc.adapter.entry.CommonListItemEntry;
import com.ralreno.onloc.common.util.ImageUtil;
import com.ralreno.onloc.database.CustomerInfoDbAdapter;
import com.ralreno.onloc.entry.JobPlanInfo;

import java.util.ArrayList;

public class CustomerInfoListAbility extends BaseAbility {

    private CustomerInfoDbAdapter dbAdapter;

    public CustomerInfoListAbility(BaseActivity activity) {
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

    public ArrayList<CommonListItemEntry> findCustomerList() {
        Cursor _cursor = dbAdapter.fetchAllData();
        ArrayList<CommonListItemEntry> commonLists = new ArrayList<CommonListItemEntry>();

        // An empty table skips the loop and returns an empty list; otherwise every row is visited
        // by position.
        if (_cursor.moveToFirst()) {
            int _num = _cursor.getCount();
            for (int i = 0; i < _num; i++) {
                _cursor.moveToPosition(i);
                CommonListItemEntry entry = new CommonListItemEntry();
                // Rows without image bytes in column 4 fall back to the default list icon.
                if (_cursor.getBlob(4) != null) {
                    entry.setBitmap(ImageUtil.bytesToBimap(_cursor.getBlob(4)));
                } else {
                    entry.setIconResId(R.drawable.w_ic_cus_list);
                }
                entry.setInfo(_cursor.getString(8));
                entry.setRightText(_cursor.getString(2));
                entry.setTitle(_cursor.getString(1));
                entry.setTagId(_cursor.getInt(0));
                // Only the exact string "1" in column 5 sets the highlighted background; any other
                // value, including null, keeps the default.
                if ("1".equals(_cursor.getString(5))) {
                    entry.setBgResId(R.drawable.w_cust_list_item_bg1);
                }

                entry.setTagNumber(_cursor.getString(6));
                entry.setSpecialTag(_cursor.getString(7));

                commonLists.add(entry);
            }
        }
        _cursor.close();

        return commonLists;
    }

    /**
     * 根据客户手机号查本地客户资料
     */
    public CommonListItemEntry findCustomerInfoByCustPhoneNo(String phoneNo) {
        // An entry is always returned. It stays blank when no row matches the phone number, and
        // only the first row is used when several match.
        CommonListItemEntry entry = new CommonListItemEntry();
        Cursor _cursor = dbAdapter.fetchDataByPhoneNo(phoneNo);

        if (_cursor.moveToFirst()) {
            if (_cursor.getBlob(4) != null) {
                entry.setBitmap(ImageUtil.bytesToBimap(_cursor.getBlob(4)));
            } else {
                entry.setIconResId(R.drawable.w_ic_cus_list);
            }
            entry.setInfo(_cursor.getString(8));
            entry.setRightText(_cursor.getString(2));
            entry.setTitle(_cursor.getString(1));
            entry.setTagId(_cursor.getInt(0));
            if ("1".equals(_cursor.getString(5))) {
                entry.setBgResId(R.drawable.w_cust_list_item_bg1);
            }

            entry.setTagNumber(_cursor.getString(6));
            entry.setSpecialTag(_cursor.getString(7));
        }
        _cursor.close();
        return entry;
    }

    /**
     * Uses the same mapping as findCustomerList but fills JobPlanInfo objects. It reads three
     * extra columns: 9 for the customer id, 10 for longitude and 11 for latitude.
     */
    public ArrayList<JobPlanInfo> findCustomerListToJobPlanInfo() {
        Cursor _cursor = dbAdapter.fetchAllData();
        ArrayList<JobPlanInfo> commonLists = new ArrayList<JobPlanInfo>();

        if (_cursor.moveToFirst()) {
            int _num = _cursor.getCount();
            for (int i = 0; i < _num; i++) {
                _cursor.moveToPosition(i);
                JobPlanInfo entry = new JobPlanInfo();
                if (_cursor.getBlob(4) != null) {
                    entry.setBitmap(ImageUtil.bytesToBimap(_cursor.getBlob(4)));
                } else {
                    entry.setIconResId(R.drawable.w_ic_cus_list);
                }
                entry.setCustomer_complay(_cursor.getString(8));
                entry.setCustomer_tel(_cursor.getString(2));

                entry.setCustomer_name(_cursor.getString(1));
                entry.setTagId(_cursor.getInt(0));

                entry.setCustomerId(_cursor.getString(9));
                entry.setLongitude(_cursor.getString(10));
                entry.setLatitude(_cursor.getString(11));

                if ("1".equals(_cursor.getString(5))) {
                    entry.setBgResId(R.drawable.w_cust_list_item_bg1);
                }

                entry.setTagNumber(_cursor.getString(6));
                entry.setSpecialTag(_cursor.getString(7));

                commonLists.add(entry);
            }
        }
        _cursor.close();

        return commonLists;
    }

}
