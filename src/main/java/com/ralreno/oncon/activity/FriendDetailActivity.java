package com.ralreno.oncon.activity;

import android.os.Bundle;

import com.ralreno.oncon.R;

/**
 * The friend-detail screen (action com.ralreno.oncon.frienddetail): the layout, then the base
 * class's steps in the order it asks for.
 */
public class FriendDetailActivity extends FriendDetailBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set first so the steps after it find their views; their order is the one
		// the base class asks for.
		setContentView(R.layout.friend_detail);
		initHelpers();
		initViews();
		setListeners();
		loadData();
	}
}
