/*
 * A sub-search screen that shows a PublicAccSearchBar and hands the editor action, the tip-area
 * click and the search-button click to three listener classes. The back key closes it with result
 * code 1002, which PublicAccountSearchActivity.onActivityResult handles by showing its title again
 * without searching.
 */
package com.ralreno.oncon.activity.publicaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.PublicAccSearchBar;

import unnamed.SearchEditorActionListener;
import unnamed.SubSearchClickListener;
import unnamed.SubSearchConfirmClickListener;

public class PublicAccountSubSearchActivity extends BaseActivity{
	private PublicAccSearchBar searchBar;

	public static PublicAccSearchBar getSearchBar(PublicAccountSubSearchActivity activity) {
		return activity.searchBar;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initListeners();
	}
	
	public void initView(){
		setContentView(R.layout.activity_public_acc_sub_search);
		searchBar = (PublicAccSearchBar)findViewById(R.id.searchBar);
	}
	
	private void initListeners(){
		searchBar.searchWord.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchBar.searchTipLayout.setOnClickListener(new SubSearchConfirmClickListener(this));
		searchBar.searchButton.setOnClickListener(new SubSearchClickListener(this));
	}
	
	
	/**
	 * Back consumes the event, sets result 1002 and finishes. Any other key returns false without
	 * calling super, so this activity does not handle it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			new Intent();
			setResult(1002);
			finish();
			return true;
		}
		return false;
	}
}
