/*
 * Shows the user's recent contacts as pages of grids inside a ScrollLayout, with a page number and
 * left and right arrows. Each onResume reloads the list from RecentContactDao and rebuilds every
 * page, sizing the grid from the screen width and the root layout height. The ScrollLayout reports
 * page changes through onPageChanged, which refreshes the indicator. A tap on the scroll area
 * leaves edit mode by rebuilding the pages.
 */
package com.ralreno.oncon.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.ScrollLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.CurrentContact;
import unnamed.CurrentListAdapter;
import unnamed.DensityUtil;
import unnamed.RecentContactDao;
import unnamed.StringUtils2;

/**
 * 
 * 常用联系人界面
 * 
 */

public class CurrentActivity extends BaseActivity implements View.OnClickListener,
		ScrollLayout.PageListener {

	// 行
	private int rowCount = 4;
	// 列
	private int columnCount = 4;

	// 滑动区域
	private ScrollLayout scrollLayout;

	// 空界面
	private TextView emptyView;

	// 常用联系人通信录
	private RecentContactDao dataSource;

	// 常用联系人列表
	private ArrayList<CurrentContact> items;

	/**
	 * Holds the last page grid built; loadGrid treats a non-null value as the sign that old pages
	 * must be removed.
	 */
	private GridView gridView;

	// 当前位于第x页
	private int currentPage;
	// 共x页
	private int pageCount;
	private RelativeLayout pageIndicator;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private TextView pageNumberView;

	// 屏幕信息
	DisplayMetrics displayMetrics;
	LinearLayout rootLayout;
	// 置顶常用联系人项目的宽高 DP
	private int itemWidth = 70;
	private int itemHeight = 75;

	/**
	 * 由于有分页，所以每页的适配器都各自保存起来
	 */
	ArrayList<CurrentListAdapter> pageAdapters = new ArrayList<CurrentListAdapter>();

	/**
	 * Copied into each page adapter's deleteMode whenever the pages are rebuilt.
	 */
	public boolean editMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Filled once here; loadGrid uses its pixel width to work out the number of columns.
		displayMetrics = new DisplayMetrics();

		// 屏幕尺寸
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		setLayout();
		findViews();

		// 绑定监听
		bindPageListener();
	}

	public void setLayout() {
		// 当前界面的布局
		setContentView(R.layout.activity_current_attention);
	}

	/**
	 * 该方法中只做对象获取和变量赋值
	 */
	public void findViews() {
		scrollLayout = (ScrollLayout) findViewById(R.id.scrolayout);
		emptyView = (TextView) findViewById(R.id.no_data);
		pageIndicator = (RelativeLayout) findViewById(R.id.scrolllayout_pageno_indicator);
		leftArrow = (ImageView) findViewById(R.id.scrolllayout_pageno_indicator_left);
		rightArrow = (ImageView) findViewById(R.id.scrolllayout_pageno_indicator_right);
		pageNumberView = (TextView) findViewById(R.id.scrolllayout_pageno_indicator_center);
		rootLayout = (LinearLayout) findViewById(R.id.activity_current_root);
	}

	/**
	 * Clears the previous list, creates the DAO once with the user data key, and queries only when
	 * an account is set. With no account all three views are hidden; with a null list only the
	 * empty view shows.
	 */
	public void loadGrid() {
		if (items != null) {
			items.clear();
			items = null;
		}
		if (dataSource == null) {
			dataSource = new RecentContactDao(AccountManager.getInstance().getUserDataKey());
		}
		if (!StringUtils2.isEmpty(AccountManager.getInstance().getAccount())) {
			items = dataSource.getRecent();

			if (items == null) {
				scrollLayout.setVisibility(View.GONE);
				pageIndicator.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			} else {
				scrollLayout.setVisibility(View.VISIBLE);
				pageIndicator.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);

				// Sizes the grid in dp. For a 360dp-wide screen, (360 - 20) / 70 gives 4 columns;
				// for a root 500dp tall, (500 - 24) / 75 gives 6 rows.
				columnCount = (DensityUtil.px2dip(this, displayMetrics.widthPixels) - 20)
						/ itemWidth;
				rowCount = (DensityUtil.px2dip(this, rootLayout.getHeight()) - 24)
						/ itemHeight;
				// Before the root has been laid out its height is 0, (0 - 24) / 75 truncates to 0,
				// and this fallback of 4 rows applies.
				rowCount = rowCount == 0 ? 4 : rowCount;

				// 根据一页的容量最终决定了页数值
				pageCount = (int) Math.ceil((float) items.size()
						/ (float) (rowCount * columnCount));

				// Old pages are removed only when an earlier load built at least one grid.
				if (gridView != null) {
					gridView = null;
					scrollLayout.removeAllViews();
				}

				pageAdapters.clear();
				for (int i = 0; i < pageCount; i++) {
					gridView = new GridView(this);

					// Each page gets its own adapter over the full list, with its page index and
					// the grid dimensions; the adapters are kept in pageAdapters.
					CurrentListAdapter ad = new CurrentListAdapter(this, items,
							i, rowCount, columnCount);
					ad.deleteMode = editMode;
					pageAdapters.add(ad);

					gridView.setAdapter(ad);

					gridView.setNumColumns(columnCount);
					gridView.setHorizontalSpacing(10);
					gridView.setVerticalSpacing(10);

					gridView.setFocusable(true);
					// A transparent ColorDrawable replaces the default selection highlight.
					gridView.setSelector(new ColorDrawable(0));

					scrollLayout.addView(gridView);
				}

				// 更新页号码显示
				updatePageIndicator(scrollLayout.getCurScreen());
			}
		} else {
			scrollLayout.setVisibility(View.GONE);
			pageIndicator.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
		}
	}

	public void bindPageListener() {
		scrollLayout.setPageListener(this);
	}

	/**
	 * 更新分页器状态值
	 */
	public void updatePageIndicator(int currentPage) {
		// currentPage is zero-based and shown one-based. The number is hidden for one page or
		// fewer, the left arrow on the first page and the right arrow on the last; for example,
		// index 1 of 3 pages shows 2 with both arrows visible.
		this.currentPage = currentPage;
		if (pageCount <= 1) {
			pageNumberView.setVisibility(View.GONE);
		} else {
			pageNumberView.setVisibility(View.VISIBLE);
		}
		pageNumberView.setText(((this.currentPage + 1)) + "");

		// 最左侧
		if (this.currentPage + 1 == 1) {
			leftArrow.setVisibility(View.GONE);
		} else {
			leftArrow.setVisibility(View.VISIBLE);
		}

		if (this.currentPage + 1 == pageCount) {
			rightArrow.setVisibility(View.GONE);
		} else {
			rightArrow.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking, paired with MobclickAgent.onPause.
		MobclickAgent.onResume(this);
		// Reloading here means that returning to the screen rebuilds every page from fresh data.
		loadGrid();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.scrolayout) // 退出编辑模式
		{
			// Rebuilds only when edit mode was on, so that the new adapters get deleteMode false.
			if (this.editMode) {
				this.editMode = false;
				loadGrid();
			}
		} else if (id == R.id.common_title_TV_left) {
			this.finish();
		}
	}

	@Override
	public void onPageChanged(View panel, int curScreen) {
		// Ignores page changes from any panel other than the scroll layout.
		if (panel.getId() == R.id.scrolayout) {
			updatePageIndicator(curScreen);
		}
	}
}
