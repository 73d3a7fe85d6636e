/*
 * Shows one app, passed as the "data" extra, with its icon, name and rating, and a ViewPager with
 * two tabs, a brief and comments, driven by a TabPageIndicator. The install status is saved when
 * the screen opens. Both the title-left click and the back key return RESULT_OK with that saved
 * status and the AppInfo, so MoreAppByClassActivity can compare the two and update its list.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.viewpagerindicator.TabPageIndicator;

import java.util.HashMap;

import unnamed.AppDetailFragment;
import unnamed.AppInfo;
import unnamed.CommentListFragment;
import unnamed.MoreAppLauncher;
import unnamed.TabPageChangeListener;

public class MoreAppDetailActivity extends FragmentBaseActivity implements View.OnClickListener{
	/**
	 * The tab titles are read from the application's resources when the activity is constructed.
	 * Their count is the pager's page count.
	 */
	private String[] tabTitles = {MyApplication.getInstance().getResources().getString(R.string.brief),
			MyApplication.getInstance().getResources().getString(R.string.merchant_comment)};
	private TextView nameView;
	private RatingBar ratingBar;
	private TextView regionView;
	private ProgressBar progressBar;
	private AppInfo appInfo;
	private MoreAppLauncher appHelper;
	private DetailPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private ImageView appIconView;
	private String oldInstallStatus;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appHelper = new MoreAppLauncher(this);
		initLayout();
		initViews();
		bindData();
	}
	public void initLayout() {
		setContentView(R.layout.activity_more_app_detail);
	}
	
	public void initViews() {
		appInfo = (AppInfo)getIntent().getExtras().get("data");
		// This is the status when the screen opened. finishWithResult returns it so the caller can
		// tell whether appInfo.status changed.
		oldInstallStatus = appInfo.status;//获得安装状态
		ratingBar = (RatingBar) findViewById(R.id.appcenter_more_app_rating);
		appIconView = (ImageView) findViewById(R.id.appcenter_more_app_detail_icon);
		nameView = (TextView)findViewById(R.id.appcenter_more_app_detail_name);
		regionView = (TextView)findViewById(R.id.appcenter_detail_region);
		
		progressBar = (ProgressBar)findViewById(R.id.downloadPB);
		
		pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.pager);
		// A limit of 2 keeps both tab fragments alive while the user switches between them.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(pagerAdapter);
		
		TabPageIndicator titleIndicator = (TabPageIndicator)findViewById(R.id.indicator);
		titleIndicator.setViewPager(viewPager);
		titleIndicator.setVisibility(View.VISIBLE);
		titleIndicator.setOnPageChangeListener(new TabPageChangeListener(this));
	}
	
	public void bindData() {
		// The default icon is shown when loadIcon returns null.
		Bitmap icon = appHelper.loadIcon(appInfo);
		
		if (icon == null) {
			appIconView.setImageResource(R.drawable.app_default);
		} else {
			appIconView.setImageBitmap(icon);
		}
		nameView.setText(appInfo.appName);
		
		String devName = "";
		String region = "";
		
		if (!TextUtils.isEmpty(appInfo.developerName)) {
			devName = appInfo.developerName;
			
		}
		if (!TextUtils.isEmpty(appInfo.region)) {
			region = appInfo.region;
			
		}
		if (!TextUtils.isEmpty(appInfo.averageRate)) {
			String averageRate = appInfo.averageRate;
			// A non-numeric averageRate makes Float.parseFloat throw NumberFormatException.
			ratingBar.setRating(Float.parseFloat(averageRate));
		}
	}
	
	class DetailPagerAdapter extends FragmentPagerAdapter {
		private FragmentManager fragmentManager;
		/**
		 * Holds one fragment per position, so each tab is built only once for this adapter.
		 */
		private HashMap<Integer, Fragment> fragmentCache;
		
		public DetailPagerAdapter(FragmentManager fm) {
			super(fm);
			fragmentCache =  new HashMap<Integer, Fragment>();
			this.fragmentManager = fm;
		}
		
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = fragmentCache.get(position);
			if (fragment == null) {
				// Position 0 gets an AppDetailFragment that is handed this activity's region,
				// rating and progress views. Any other position gets a CommentListFragment. Both
				// receive the AppInfo under "data".
				if(position==0){
					fragment = new AppDetailFragment();
					((AppDetailFragment)fragment).countView = regionView;
					((AppDetailFragment)fragment).ratingBar = ratingBar;
					((AppDetailFragment)fragment).progressBar = progressBar;
				}else{
					fragment = new CommentListFragment();
				}
				Bundle args = new Bundle();
				args.putSerializable("data", appInfo);
				fragment.setArguments(args);
				fragmentCache.put(position, fragment);
			}
			return fragment;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside the two titles, and each title is returned in
			// upper case.
			return tabTitles[position % tabTitles.length].toUpperCase();
		}
				
		@Override
		public int getCount() {
			return tabTitles.length;
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_TV_left_ll:
			finishWithResult();
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns the result and is consumed. Any other key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			return true;
		}
		
		return false;
	}
	/**
	 * These keys match the ones that MoreAppByClassActivity.onActivityResult reads.
	 */
	private void finishWithResult() {
		Bundle bundle = new Bundle();
		bundle.putString("oldInstallStatus", oldInstallStatus);
		bundle.putSerializable("data", appInfo);
		Intent mIntent = new Intent();
		mIntent.putExtras(bundle);
		setResult(RESULT_OK, mIntent);
		finish();
	}
}
