/*
 * Builds customer lists from every row of the customer table, either as list-row entries or as
 * job-plan records. Both methods call fetchAllData on the adapter that initDatabase sets, so
 * initDatabase must run first. They read the same columns: 0 as the tag id, 1 as the title or
 * name, 4 as an optional image blob, and 5 as a flag compared with "1".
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

public class NewCustomerInfoListAbility extends BaseAbility{
	
	private CustomerInfoDbAdapter dbAdapter;
	public NewCustomerInfoListAbility(BaseActivity activity) {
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
	 * Only rows whose column 5 is exactly "1" are kept. With three rows flagged "1", "0" and null,
	 * the result holds only the first row, and every kept entry gets the same background.
	 */
	public ArrayList<CommonListItemEntry> findCustomerList(){
		Cursor cursor=dbAdapter.fetchAllData();
		ArrayList<CommonListItemEntry> result= new ArrayList<CommonListItemEntry>();
		
		if (cursor.moveToFirst()) {
			int count=cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				CommonListItemEntry entry=new CommonListItemEntry();
				// A null blob means no stored image, so the default customer icon resource is used
				// instead. The blob is fetched a second time for decoding.
				if(cursor.getBlob(4)!=null){
					entry.setBitmap(ImageUtil.bytesToBimap(cursor.getBlob(4)));
				}else{
					entry.setIconResId(R.drawable.w_ic_cus_list);
				}
				entry.setInfo(cursor.getString(8));
				entry.setRightText(cursor.getString(2));
				entry.setTitle(cursor.getString(1));
				entry.setTagId(cursor.getInt(0));
				if("1".equals(cursor.getString(5))){
					entry.setBgResId(R.drawable.w_cust_list_item_bg1);
					entry.setTagNumber(cursor.getString(6));
					entry.setSpecialTag(cursor.getString(7));
					result.add(entry);
				}
			}	
		}
		cursor.close();
		return result;
	} 
	
	/**
	 * Unlike findCustomerList, every row is added. The column 5 flag only decides whether the
	 * background is set, and it also maps columns 9 to 11 to the customer id, longitude and
	 * latitude.
	 */
	public ArrayList<JobPlanInfo> findCustomerListToJobPlanInfo(){
		Cursor cursor=dbAdapter.fetchAllData();
		ArrayList<JobPlanInfo> result= new ArrayList<JobPlanInfo>();
		
		if (cursor.moveToFirst()) {
			int count=cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				JobPlanInfo info=new JobPlanInfo();
				if(cursor.getBlob(4)!=null){
					info.setBitmap(ImageUtil.bytesToBimap(cursor.getBlob(4)));
				}else{
					info.setIconResId(R.drawable.w_ic_cus_list);
				}
				info.setCustomer_complay(cursor.getString(8));
				info.setCustomer_tel(cursor.getString(2));
				info.setCustomer_name(cursor.getString(1));
				info.setTagId(cursor.getInt(0));
				info.setCustomerId(cursor.getString(9));
				info.setLongitude(cursor.getString(10));
				info.setLatitude(cursor.getString(11));
				if("1".equals(cursor.getString(5))){
					info.setBgResId(R.drawable.w_cust_list_item_bg1);
				}
				info.setTagNumber(cursor.getString(6));
				info.setSpecialTag(cursor.getString(7));
				result.add(info);
			}	
		}
		cursor.close();
		return result;
	} 
	
}
