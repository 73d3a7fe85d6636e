/*
 * Shows one help topic: setValues reads the "title" and "content" extras that HelpActivity puts on
 * the intent and writes them into the two text views found in initViews.
 */
package com.ralreno.onloc.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ralreno.oncon.R;

public class HelpDetailActivity extends BaseActivity {
	
	public TextView tvT;
	public TextView tvC;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.w_help_content);
	}

	@Override
	public void initViews() {
		
		tvT = (TextView)findViewById(R.id.help_lvct_q);
		tvC = (TextView)findViewById(R.id.help_lvct_detail);

	}

	@Override
	public void initAbility() {

	}

	@Override
	public void setListeners() {
		
	}

	@Override
	public void setKeyCodeBackAnim() {
		keyCodeBackInAnim=R.anim.w_help_detail_in;
		keyCodeBackOutAnim=R.anim.w_help_detail_out;
	}

	@Override
	public void setValues() {
		
		Bundle bundle = getIntent().getExtras();
		   
		// These keys must match those written in HelpActivity's item click handler.
		String htitle = bundle.getString("title");
		String hcontent = bundle.getString("content");
		tvT.setText(htitle);
		tvC.setText(hcontent);
		
	}
}
