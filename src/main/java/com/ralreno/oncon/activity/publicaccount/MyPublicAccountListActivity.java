/*
 * Shows the user's followed public accounts as pages of grids inside a horizontally paging
 * ScrollLayout, with a page-number indicator and an empty-state text. Every refresh goes through
 * ActivityHandler message 1, which is sent on create and whenever the application-wide
 * "LISTENER_PUBLIC_ACCOUNT_SYN" listener reports an item, label or entry. refreshPages then
 * reloads the accounts from PublicAccountManager, rebuilds one grid per page and loads data for
 * the current page only. Other pages load when ScrollLayout requests them, and touching any grid
 * asks every adapter in touchListeners to hide its delete buttons.
 */
package com.ralreno.oncon.activity.publicaccount;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.ScrollLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.LoadAdapterTask;
import unnamed.Analytics;
import unnamed.EventIds;
import unnamed.Listener;
import unnamed.ApiResult;
import unnamed.PublicAccount;
import unnamed.PublicAccountAdapter;
import unnamed.PublicAccountManager;
import unnamed.RefreshAdapterTask;

public class MyPublicAccountListActivity extends BaseActivity
        implements View.OnTouchListener, Listener, ScrollLayout.PageListener, ScrollLayout.PageDataListener {
    PublicAccountGridView gridView;
    /**
     * onTouch calls hideDeleteButtons on each entry, and refreshPages clears the list on every
     * rebuild.
     */
    public ArrayList<PublicAccountAdapter> touchListeners = new ArrayList<PublicAccountAdapter>();
    public ArrayList<PublicAccount> accounts = new ArrayList<PublicAccount>();
    /**
     * Holds one grid per page, in the same order the grids are added to scrollLayout, so a screen
     * index from ScrollLayout can be used directly as an index here.
     */
    ArrayList<PublicAccountGridView> gridViews = new ArrayList<PublicAccountGridView>();
    /**
     * Ceiling of accounts divided by itemsPerPage, set in refreshPages; the indicator compares
     * against it to hide the arrow at the last page.
     */
    private int pageCount;
    private int currentPage;
    private ScrollLayout scrollLayout;
    private ImageView leftIndicator;
    private ImageView rightIndicator;
    private TextView pageNoText;
    private TextView noDataView;
    private RelativeLayout indicatorLayout;
    private PublicAccountManager accountManager;

    /**
     * Message 1 runs refreshPages on the main thread; the static handler keeps only a weak
     * reference to the activity.
     */
    private ActivityHandler handler = new ActivityHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager must exist before the first refresh, and the views must be found before
        // registerListeners, which calls into scrollLayout.
        initManager();
        setContentLayout();
        initViews();
        registerListeners();
        // The first refresh is queued rather than called directly, so it runs after onCreate has
        // returned.
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Uses the same key as registerListeners, so the application's listener set stops
        // referring to this activity once it is destroyed.
        MyApplication.getInstance().removeListener("LISTENER_PUBLIC_ACCOUNT_SYN", this);
    }


    public void setContentLayout() {
        setContentView(R.layout.public_account_list);
    }

    public void initManager() {
        accountManager = new PublicAccountManager(this);
    }

    public void initViews() {
        scrollLayout = (ScrollLayout) findViewById(R.id.scrolayout);
        leftIndicator = (ImageView) findViewById(R.id.scrolllayout_pageno_indicator_left);
        rightIndicator = (ImageView) findViewById(R.id.scrolllayout_pageno_indicator_right);
        pageNoText = (TextView) findViewById(R.id.scrolllayout_pageno_indicator_center);
        noDataView = (TextView) findViewById(R.id.no_data);
        indicatorLayout = (RelativeLayout) findViewById(R.id.scrolllayout_pageno_indicator);
    }

    public void registerListeners() {
        scrollLayout.setPageListener(this);
        scrollLayout.setPageDataListener(this);
        MyApplication.getInstance().addListener("LISTENER_PUBLIC_ACCOUNT_SYN", this);
    }

    /**
     * Rebuilds every page from scratch; a null or empty account list shows only noDataView and
     * hides the pager and indicator.
     */
    public void refreshPages() {
        accounts = accountManager.getAllAccounts();
        if (accounts == null || accounts.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            scrollLayout.setVisibility(View.GONE);
            indicatorLayout.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            scrollLayout.setVisibility(View.VISIBLE);
            indicatorLayout.setVisibility(View.VISIBLE);

            gridView = new PublicAccountGridView(this);
            // Ceiling division: with itemsPerPage 12, 25 accounts give 25/12 = 2 plus 1 for the
            // remainder, so 3 pages, while exactly 24 accounts give 2. The grid built just above
            // exists only to read itemsPerPage.
            pageCount = accounts.size() / gridView.itemsPerPage
                    + (accounts.size() % gridView.itemsPerPage > 0 ? 1 : 0);

            if (gridView != null) {
                // Old pages are removed before the new ones are added, or scrollLayout would hold
                // the previous grids in addition to the new ones.
                scrollLayout.removeAllViews();
            }
            touchListeners.clear();
            gridViews.clear();
            for (int i = 0; i < pageCount; i++) {
                gridView = new PublicAccountGridView(this);
                gridView.setOnTouchListener(this);
                gridViews.add(gridView);
                scrollLayout.addView(gridView);
            }

            // Clamps the current screen to the last page and loads only that page's data now. For
            // example, if curScreen is 3 and the accounts shrink to 2 pages, page 1 is loaded and
            // the layout is moved to screen 1.
            loadPageData(
                    scrollLayout.getCurScreen() >= pageCount - 1 ? pageCount - 1
                            : scrollLayout.getCurScreen(), gridViews
                            .get(scrollLayout.getCurScreen() >= pageCount - 1 ? pageCount - 1
                                    : scrollLayout.getCurScreen()));
            if (scrollLayout.getCurScreen() >= pageCount - 1) {
                scrollLayout.setToScreen(pageCount - 1);
            }
            // Reads the screen again after any clamp, so the indicator matches the page that is
            // actually shown.
            updatePageIndicator(scrollLayout.getCurScreen());
        }
    }

    /**
     * A grid that already has an adapter is refreshed on a background thread with no dialog. A
     * first load shows the wait dialog, unless the activity is finishing, and passes the page
     * index so the task knows which page to fill.
     */
    private void loadPageData(int index, PublicAccountGridView grid) {

        if (grid.getAdapter() != null) {
            new Thread(new RefreshAdapterTask(this, grid)).start();
        } else {
            if (!isFinishing())
                showProgressDialog(R.string.wait, false);
            new Thread(new LoadAdapterTask(this, index, grid)).start();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_title_TV_left:
            	// The left title button records an event and closes the screen; the right one
            	// records an event and opens PublicAccountListActivity.
            	Analytics.trackEvent( getApplicationContext(),EventIds.requestCode250025, null, null); 
                finish();
                break;
            case R.id.common_title_TV_right:
                Analytics.trackEvent(getApplicationContext(), EventIds.requestCode250024, null, null);
                startActivity(new Intent(this, PublicAccountListActivity.class));
                break;
        }
    }

    @Override
    public void onPageChanged(View view, int i) {
        // Page events from any view other than the main scroll layout are ignored.
        if(view.getId() == R.id.scrolayout)
            updatePageIndicator(i);
    }

    @Override
    public void onPageDataRequested(View view, int i) {
        // i is used directly as an index into gridViews, so it must lie within 0 to pageCount - 1.
        if(view.getId() == R.id.scrolayout)
            loadPageData(i, gridViews.get(i));
    }

    /**
     * With pageCount 3, i = 0 shows "1" with the left arrow hidden, and i = 2 shows "3" with the
     * right arrow hidden. With a single page the number is hidden, and both arrows hide because
     * page 1 is both first and last.
     */
    private void updatePageIndicator(int i) {
        currentPage = i;
        if (pageCount <= 1) {
            pageNoText.setVisibility(View.GONE);
        } else {
            pageNoText.setVisibility(View.VISIBLE);
        }
        pageNoText.setText((currentPage + 1) + "");

        if (currentPage + 1 == 1) {
            leftIndicator.setVisibility(View.GONE);
        } else {
            leftIndicator.setVisibility(View.VISIBLE);
        }
        if (currentPage + 1 == pageCount) {
            rightIndicator.setVisibility(View.GONE);
        } else {
            rightIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItem(ApiResult result) {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onDetail(String s) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (touchListeners != null && touchListeners.size() > 0)
            for (PublicAccountAdapter adapter : touchListeners)
                adapter.hideDeleteButtons();
        // Returning false lets the grid still handle the touch, such as clicks and scrolling,
        // after the delete buttons are hidden.
        return false;
    }

    @Override
    public void onLabel(String s) {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onEntry(PublicAccount account) {
        handler.sendEmptyMessage(1);
    }

    /**
     * Static with a weak reference, so pending messages do not keep a destroyed activity
     * reachable.
     */
    static class ActivityHandler extends Handler {
        WeakReference<MyPublicAccountListActivity> activityRef;

        ActivityHandler(MyPublicAccountListActivity activity) {
            this.activityRef = new WeakReference<MyPublicAccountListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MyPublicAccountListActivity activity = this.activityRef.get();
            switch (msg.what) {
                case 1:
                    activity.refreshPages();
                    break;
            }
        }
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// Records a page view on every resume, not only on the first show.
		Analytics.trackPage( EventIds.contactsPublicAccountRoute);
	}

	
}
