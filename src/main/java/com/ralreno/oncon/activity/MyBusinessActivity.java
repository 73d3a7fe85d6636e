/*
 * Shows a paged list of business entries that are fetched on background threads and delivered to
 * BusinessHandler as message 27. onResume sets page to 1 and calls loadCurrentPage, which shows a
 * progress dialog and leads to requestPage. requestPage sends the result to the handler whatever
 * its status. The handler replaces or extends enterDataList and refreshes the adapter. Scrolling
 * to the end raises page and calls requestPage directly, without the dialog. Tapping a row opens
 * merchant details for that row's enter_code.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ralreno.business.activity.MerchantDetailsActivity;
import com.ralreno.oncon.R;
import com.ralreno.oncon.data.EnterData;
import com.ralreno.oncon.widget.LoadMoreListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.ApiResult;
import unnamed.BusinessListAdapter;
import unnamed.ConfRequest;

public class MyBusinessActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	public LoadMoreListView listView;
	public ImageView emptyImage;
	public BusinessListAdapter adapter;
	public ArrayList<EnterData> enterDataList = new ArrayList<EnterData>();
	/**
	 * Page number starting at 1. onResume resets it, load-more raises it, and an empty later page
	 * lowers it again.
	 */
	public int page = 1;
	/**
	 * Built while the activity is constructed. It holds the activity only through a weak
	 * reference.
	 */
	public BusinessHandler handler = new BusinessHandler(this);

	public class BusinessHandler extends Handler {
		public WeakReference<MyBusinessActivity> activityWeakReference;

		public BusinessHandler(MyBusinessActivity activity){
			activityWeakReference = new WeakReference<MyBusinessActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			final MyBusinessActivity activity = activityWeakReference.get();
			switch (msg.what) {
				case 27:
					try {
						activity.hideProgressDialog();
						ApiResult result = (ApiResult) msg.obj;
						// Status "0" means data. "1" and "2" each show a toast and the empty
						// image. Any other status only hides the progress dialog.
						if ("0".equals(result.getStatus())) {
							ArrayList<EnterData> enterDataList = (ArrayList<EnterData>) result.getData();
							if(enterDataList!=null&&enterDataList.size()>0){
								activity.listView.setVisibility(View.VISIBLE);
								activity.emptyImage.setVisibility(View.GONE);
								// The first page replaces the whole list; later pages are
								// appended to the rows already shown.
								if (activity.page == 1) {
									activity.enterDataList.clear();
								}
								activity.enterDataList.addAll(enterDataList);
								activity.refreshAdapter();
								// Tells the list view how many rows this page returned. The list
								// view's pageSize is set to 15 in initView.
								activity.listView.onLoadComplete(enterDataList.size());
							}else{
								// An empty later page rolls page back, so the next load-more asks
								// for the same page again; for example, an empty page 3 sets page
								// to 2. An empty first page swaps the list for the empty image.
								activity.listView.onLoadComplete(0);
								if (activity.page > 1) {
									activity.page = activity.page - 1;
								} else {
									activity.listView.setVisibility(View.GONE);
									activity.emptyImage.setVisibility(View.VISIBLE);
								}
							}
						} else if("1".equals(result.getStatus())){
							activity.toastToMessage(R.string.no_busi);
							activity.listView.setVisibility(View.GONE);
							activity.emptyImage.setVisibility(View.VISIBLE);
						}else if("2".equals(result.getStatus())){
							activity.toastToMessage(R.string.req_param_error);
							activity.listView.setVisibility(View.GONE);
							activity.emptyImage.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						activity.toastToMessage("Exception!!!!! "
								+ e.getMessage());
					}
					break;
			}
		}
	}

	public void initContentView() {
		this.setContentView(R.layout.activity_orgnization_busi_tab);
	}

	public void initController() {
		listView.setOnItemClickListener(this);
		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Advances the page before the request, so a failed load still leaves
				// page one higher.
				page = page + 1;
				// Same arguments as loadCurrentPage: rowcount "1", six empty filters, and the page
				// as a string.
				requestPage("1","","","","","","","",page+"");
			}

			@Override
			public void onRefresh() {
			}
		});
	}

	public void initView() {
		listView = (LoadMoreListView) findViewById(R.id.busi_listview);
		emptyImage = (ImageView) findViewById(R.id.busi_empty_img);
		listView.pageSize =15;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int vId = v.getId();
		if (vId == R.id.common_title_TV_left) {
			finish();
		}else if(vId == R.id.common_title_TV_right) {
			// 跳转商家广场
			Intent intent = new Intent(MyBusinessActivity.this, BusiSquareActivity.class);
			// Opens the business square with request code 1000.
			startActivityForResult(intent, 1000);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initContentView();
		this.initView();
		this.initController();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, MerchantDetailsActivity.class);
		// The position is checked against the current list size, so a click outside the loaded
		// rows does nothing.
		if (enterDataList != null && enterDataList.size() > 0) {
			if (enterDataList.size() > position) {
				intent.putExtra("enter_code", enterDataList.get(position).enter_code);
				startActivity(intent);
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloads from the first page on every resume, including the first start.
		page = 1;
		loadCurrentPage();
	}

	/**
	 * Builds the adapter on the first non-empty data and passes it the activity's own list; later
	 * calls only notify it. An empty or null list leaves the adapter untouched. The empty listener
	 * is set again on every refresh.
	 */
	public final void refreshAdapter() {
		if (enterDataList != null&&enterDataList.size()>0) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			} else {
				adapter = new BusinessListAdapter(MyBusinessActivity.this, enterDataList, true);
				listView.setAdapter(adapter);
			}
			adapter.setOnEmptyListener(new BusinessListAdapter.OnEmptyListener() {
				@Override
				public void onEmpty() {
					listView.setVisibility(View.GONE);
					emptyImage.setVisibility(View.VISIBLE);
					return;
				}
			});
		}
	}
	/**
	 * Shows a non-cancelable wait dialog, which BusinessHandler hides when message 27 arrives.
	 * requestPage starts its own thread, so this outer thread only launches it.
	 */
	public final void loadCurrentPage() {
		showProgressDialog(R.string.wait,false);
		new Thread(new Runnable() {
			public void run() {
				requestPage("1","","","","","","","",page+"");
			}
		}).start();
	}

	public final void requestPage(final String rowcount,final String myfriend,final String loclat,final String loclng,final String zomname,final String keyword,final String lastenter,final String querytype,final String pagCount) {
		new Thread(new Runnable() {
			public void run() {
				ApiResult result = new ConfRequest(MyBusinessActivity.this)
						.queryEnterList(rowcount, myfriend, loclat, loclng, zomname, keyword, lastenter, querytype, pagCount);
				// Both branches send the same message; BusinessHandler decides what to do from the
				// status.
				if ("0".equals(result.getStatus())) {
					handler.obtainMessage(27, result)
							.sendToTarget();
				} else {
					handler.obtainMessage(27, result).sendToTarget();
				}
			}
		}).start();
	}

}
