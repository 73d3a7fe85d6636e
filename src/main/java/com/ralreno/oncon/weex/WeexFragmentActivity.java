/*
 * Shows a single WeexFragment in fragment_container. The activity copies the intent's skin button
 * bean, app id and URL into the fragment's arguments and adds inViewPager false, so the fragment
 * loads as soon as its view is created. Back presses go to the page's goBack unless
 * AppConfig.allowSystemBack allows the normal system back.
 */
package com.ralreno.oncon.weex;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.FragmentBaseActivity;

import unnamed.AppConfig;
import unnamed.StringUtils2;
import unnamed.SkinParserButtonBean;

public class WeexFragmentActivity extends FragmentBaseActivity {

		public Fragment fragment;
		public String url;
		public String appid;
		public SkinParserButtonBean skinParserButtonBean;
		private void initFragment() {
		// 实例化Fragment
		Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				if (bundle.containsKey("skinparserbuttonbean")) {
					skinParserButtonBean = (SkinParserButtonBean) bundle.get("skinparserbuttonbean");
				}
				if (bundle.containsKey("appid")) {
					appid = bundle.getString("appid");
				}
				if(bundle.containsKey("url")){
					url = bundle.getString("url");
				}
			}
		FragmentManager fm = getSupportFragmentManager();
		fragment = fm.findFragmentById(R.id.fragment_container);
		// A new fragment is added only when the container is empty; after recreation the
		// FragmentManager already holds one, which is kept with its original arguments.
		if (fragment == null) {
			fragment = new WeexFragment();
			if (bundle == null) {
				bundle = new Bundle();
			}
			if (skinParserButtonBean != null) {
				bundle.putSerializable("skinparserbuttonbean", skinParserButtonBean);
			}
			// Empty app ids and URLs are left out, so the fragment reads them as null.
			if (!StringUtils2.isEmpty(appid)) {
				bundle.putString("appid", appid);
			}
			if(!StringUtils2.isEmpty(url)){
				bundle.putString("url", url);
			}
			bundle.putBoolean("inViewPager",false);
			fragment.setArguments(bundle);
			fm.beginTransaction().add(R.id.fragment_container, fragment)
					.commit();
		}
	}
	@Override
	public void onBackPressed() {
		// When the system back is not allowed, only a WeexFragment gets the press forwarded; any
		// other fragment, or none, falls back to the default behavior.
		if(AppConfig.allowSystemBack){
			super.onBackPressed();
		}else{ if(fragment!=null && fragment instanceof WeexFragment){
			WeexFragment fragment1 = (WeexFragment) fragment;
			fragment1.goBack();
		}else{
			super.onBackPressed();
		}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_activity_main);
		initFragment();
	}
}
