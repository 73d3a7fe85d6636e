/*
 * Shows either the service agreement or the privacy policy as scrollable HTML text read from an
 * asset file; the "type" extra chooses which. onCreate runs the steps in a fixed order: layout,
 * view lookup, content, then listeners. setValues depends on the views that initViews finds, so it
 * must run after it.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.TitleView;

import unnamed.FileUtil2;

public class AgreementActivity extends BaseActivity {

	public TitleView titleView;
	public TextView contentView;
	

	public void initContentView() {
		setContentView(R.layout.agreement);
		
	}

	public void initViews() {
		

		titleView = (TitleView) findViewById(R.id.agreement_title);
		contentView = (TextView) findViewById(R.id.help_TV_1);
		
		// With this movement method the long agreement text scrolls inside the TextView itself.
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
		Linkify.addLinks(contentView, Linkify.WEB_URLS|Linkify.EMAIL_ADDRESSES|Linkify.PHONE_NUMBERS|Linkify.MAP_ADDRESSES);
	}
	

	@Override
	public void onClick(View view) {
		super.onClick(view);

		int id = view.getId();
		// The left title button just closes the screen.
		if (id == R.id.common_title_TV_left) {
			finish();
		} 
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initController();
		initContentView();
		initViews();
		setValues();
		setListeners();
	}
	
	public void setValues() {
		String type = getIntent().getStringExtra("type");
		// type is compared against the localized resource strings, so the extra must be present
		// and equal to one of those two strings. Any other value leaves both the title and the
		// content unset.
		if(type.equals(getString(R.string.service_protocol))){
			titleView.setTitle(getString(R.string.service_protocol));
			contentView.setText(Html.fromHtml(FileUtil2.readAssetFile("service_agreement.htm")));
		}else if(type.equals(getString(R.string.privacy_policy))){
			titleView.setTitle(getString(R.string.privacy_policy));
			contentView.setText(Html.fromHtml(FileUtil2.readAssetFile("privacy_policy.htm")));
		}
		
	}

	public void setListeners() {
		
	}

	public void initController() {
		
	}
}
