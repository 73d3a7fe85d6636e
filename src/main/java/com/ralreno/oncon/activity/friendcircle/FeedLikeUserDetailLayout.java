/*
 * A LinearLayout holding a grid of users who liked a post; tapping a cell opens that user's friend
 * detail page. setLikeUsers sizes the grid from the user count, sorts the list in place and hands
 * the same list to both the adapter and the click listener, so a grid position indexes the sorted
 * list. A null list leaves the grid untouched.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ralreno.oncon.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import unnamed.BlackListEntry;
import unnamed.ContactLauncher;
import unnamed.DensityUtil;
import unnamed.DisplayNameResolver;
import unnamed.FeedLinkGridAdapter;
import unnamed.SourceUp;

/**
 * 我关注的人点赞布局类
 *
 */
public class FeedLikeUserDetailLayout extends LinearLayout {
	private GridView gridView;
	private Context context;

	public FeedLikeUserDetailLayout(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public FeedLikeUserDetailLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	@SuppressLint("NewApi")
	public FeedLikeUserDetailLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.fc_feedlike_detailitem,
				this);
		gridView = (GridView) findViewById(R.id.fc_feedlike_item_gridview);
	}

	public void setLikeUsers(ArrayList<SourceUp> users, DisplayNameResolver displayNameResolver) {
		if (users != null) {
			// -2 equals WRAP_CONTENT. That value is also kept for lists above 30, because no
			// branch matches them.
			int height = -2;
			int size = users.size();
			// Heights grow by 48dp for each band of six users: 7–12 users give 96dp, 13–18 give
			// 144dp, 19–24 give 192dp and 25–30 give 240dp, while 6 or fewer wrap content.
			if(size<=6){
				height = LinearLayout.LayoutParams.WRAP_CONTENT;
			}else if(size<=12){
				height = DensityUtil.dpToPx(context, 96);
			}else if(size<=18){
				height = DensityUtil.dpToPx(context, 144);
			}else if(size<=24){
				height = DensityUtil.dpToPx(context, 192);
			}else if(size<=30){
				height = DensityUtil.dpToPx(context, 192+48);
			}

			// Sorting happens in place on the caller's list, before the adapter and listener see
			// it.
			Collections.sort(users, new UserNameComparator());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, height);
			// A transparent selector removes the pressed highlight on grid cells.
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridView.setLayoutParams(params);
			gridView.setAdapter(new FeedLinkGridAdapter(context, users));

			gridView.setOnItemClickListener(new LikeUserClickListener(context,
					users, displayNameResolver));
		}
	}

	/**
	 * Orders users by createTime in ascending order, using createTime's own compareTo.
	 */
	class UserNameComparator implements Comparator {
		@Override
		public int compare(Object obj1, Object obj2) {
			SourceUp su1 = (SourceUp) obj1;
			SourceUp su2 = (SourceUp) obj2;
			return su1.createTime.compareTo(su2.createTime);
		}
	}

	class LikeUserClickListener implements AdapterView.OnItemClickListener {

		private Context context;
		private ArrayList<SourceUp> likeusers;
		private DisplayNameResolver displayNameResolver;

		public LikeUserClickListener(Context context,
				ArrayList<SourceUp> likeusers,
				DisplayNameResolver displayNameResolver) {
			this.context = context;
			this.likeusers = likeusers;
			this.displayNameResolver = displayNameResolver;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (likeusers != null) {
				// The position comes from an adapter built on the same sorted list, so it indexes
				// that list directly.
				SourceUp user = likeusers.get(position);
				if (user != null) {
					// The name shown on the detail page is resolved from the phone number, not
					// taken from the like record.
					String displayname = displayNameResolver.resolveName(
							user.phone, true, false);
					BlackListEntry member = new BlackListEntry();
					member.mobile = user.phone;
					member.name = displayname;
					ContactLauncher.openFriendDetail(context, member);
				}
			}
		}
	}
}
