/*
 * Lists help topics and opens one in HelpDetailActivity when it is tapped. initContentView loads a
 * string array whose entries alternate topic title and topic text. setValues splits that array
 * into parallel title and content arrays, shows the titles through HelpAdapter, and on a tap
 * passes the matching pair as the extras "title" and "content". setValues therefore relies on
 * mText and lv having been set first.
 */
package com.ralreno.onloc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;

public class HelpActivity extends BaseActivity {
	
	public String[] mText = null;
	public String[] mText_title = null;
	public String[] mText_content = null;
	
	
	public ListView lv;
	
	public HelpAdapter adapter;
	
	/**
	 * This caches the row's TextView in the row view's tag, so recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		public TextView tvH;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.w_help_list);
		mText = getResources().getStringArray(R.array.help_array);

	}

	@Override
	public void initViews() {
		 lv = (ListView)findViewById(R.id.help_lv_lv);
	}

	@Override
	public void initAbility() {

	}

	@Override
	public void setListeners() {
		
	}

	@Override
	public void setKeyCodeBackAnim() {
		keyCodeBackInAnim=R.anim.w_hold;
		keyCodeBackOutAnim=R.anim.w_activity_bottom_out;
	}

	@Override
	public void setValues() {
		
		// Entries are read two at a time. A six-entry array gives titles from indices 0, 2 and 4
		// and contents from 1, 3 and 5. With an odd count, the integer division leaves out the
		// last entry.
		mText_title = new String[mText.length/2];
		mText_content = new String[mText.length/2 + 1];
	    
		for(int i =0;i<mText.length/2;i++)
		{
				mText_title[i] = mText[i*2];
				mText_content[i] = mText[i*2 + 1];
				
		}
		
		adapter = new HelpAdapter(this, mText_title);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intent = new Intent();   
		        intent.setClass(getApplicationContext(), HelpDetailActivity.class);  
		        Bundle bundle = new Bundle();  
		        // position indexes the same title array the adapter shows, so the title and
		        // content stay a matching pair.
		        bundle.putString("title", mText_title[position]);
		        bundle.putString("content", mText_content[position]);
		        intent.putExtras(bundle);   
		        startActivity(intent);
		        // overridePendingTransition must follow startActivity immediately to replace its
		        // default animation.
		        overridePendingTransition(R.anim.w_help_in,
						R.anim.w_help_out);
		        
		        
				
			}
			
		});
		
		
	}
	
	
	/**
	 * The adapter shows one title per row, and each item id equals its position.
	 */
	public class HelpAdapter extends BaseAdapter{
		public Context mContext = null;		
		public String[] mText = null;
		
		public HelpAdapter(Context context, String[] data) {

			mContext = context;
			mText = data;
		}

		@Override
		public int getCount() {
			return mText.length;
		}

		@Override
		public Object getItem(int position) {
			return mText[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			
			
			final ViewHolder holder;
			// A null convertView means there is no row to recycle, so one is inflated and its
			// holder stored in the tag. Otherwise the stored holder is reused.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.w_help_list_item, null);
				holder.tvH = (TextView) convertView.findViewById(R.id.help_lvitem_tt);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.tvH.setText(mText[position]);
			
			
			return convertView;
		}
	
	}
	
}
